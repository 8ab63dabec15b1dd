/*
 * Holds one tile as two chars, a suit code and a value.
 */
package com.melsalia.chinamj;

final class MjTile {
    char value;
    char suit;
}
