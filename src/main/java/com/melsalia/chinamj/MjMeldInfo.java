/*
 * Holds one meld's number, kind and four-slot tile, peng-tile and suit arrays, with each tile slot
 * pre-filled with its own MjTile.
 */
package com.melsalia.chinamj;

final class MjMeldInfo {
    int number;
    char kind;
    MjTile[] tiles;
    MjTile[] pengTiles;
    char[] suits;

    public MjMeldInfo() {
        tiles = new MjTile[4];
        pengTiles = new MjTile[4];
        suits = new char[4];
        for (int i = 0; i < 4; i++) {
            tiles[i] = new MjTile();
            pengTiles[i] = new MjTile();
        }
    }
}
