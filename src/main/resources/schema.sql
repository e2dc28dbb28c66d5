-- Schema of the MySQL/MariaDB database behind Permissions/DatabaseManager.
-- PermissionManager reads players, ranks, permissions and player_permissions (only the columns
-- its SQL names); DatabaseManager.logChat writes chat_log. Every statement can run again on an
-- existing database without changing it (scripts/mariadb-setup.sh loads this file on every run).

-- The rank of each player; a player without a row counts as rank "default".
CREATE TABLE IF NOT EXISTS players (
    uuid   CHAR(36)    NOT NULL,
    `rank` VARCHAR(64) NOT NULL DEFAULT 'default',
    PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- Ranks with their chat prefix; a rank inherits every rank whose weight is lower or equal.
CREATE TABLE IF NOT EXISTS ranks (
    name   VARCHAR(64)  NOT NULL,
    prefix VARCHAR(255) NOT NULL DEFAULT '',
    weight INT          NOT NULL DEFAULT 0,
    PRIMARY KEY (name),
    KEY idx_ranks_weight (weight)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- Permissions of a rank, for one server name or 'global'.
CREATE TABLE IF NOT EXISTS permissions (
    `rank`     VARCHAR(64)  NOT NULL,
    permission VARCHAR(191) NOT NULL,
    server     VARCHAR(64)  NOT NULL DEFAULT 'global',
    PRIMARY KEY (`rank`, server, permission)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- Permissions granted to one player, for one server name or 'global'.
CREATE TABLE IF NOT EXISTS player_permissions (
    uuid       CHAR(36)     NOT NULL,
    permission VARCHAR(191) NOT NULL,
    server     VARCHAR(64)  NOT NULL DEFAULT 'global',
    PRIMARY KEY (uuid, server, permission)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- One row per chat message (DatabaseManager.logChat).
CREATE TABLE IF NOT EXISTS chat_log (
    id         BIGINT UNSIGNED NOT NULL AUTO_INCREMENT,
    uuid       CHAR(36)        NOT NULL,
    message    TEXT            NOT NULL,
    server     VARCHAR(64)     NOT NULL,
    created_at TIMESTAMP       NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (id),
    KEY idx_chat_log_uuid (uuid),
    KEY idx_chat_log_created_at (created_at)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- The rank every player without a row in players has; kept if it exists already.
INSERT IGNORE INTO ranks (name, prefix, weight) VALUES ('default', '§2Spieler', 0);
