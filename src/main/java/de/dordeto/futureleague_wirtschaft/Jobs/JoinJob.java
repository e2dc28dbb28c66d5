/*
 * Declares an empty class JoinJob with no fields or methods.
 */
package de.dordeto.futureleague_wirtschaft.Jobs;

public class JoinJob {

}
