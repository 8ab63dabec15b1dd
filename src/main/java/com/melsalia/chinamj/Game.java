package com.melsalia.chinamj;

/**
 * One table's state as GameView reads it from the engine (GetGameInfo); seat 0 is this player.
 */
final class Game {
    MjPlayer[] players;
    int gameState;              // 0 before a hand, 1 playing, 2 result, 3 dice
    int[] tiles;                // 72 wall stacks, 0..2 tiles each
    boolean canDiscard;         // this player may discard now
    boolean finished;
    int m_nMiniFan;             // fewest fan a win needs
    boolean g_bUseCaiShen;      // wild tile rule on
    MjTile m_CaiShen;           // the wild tile
    MjTile lastPlayedMj;        // last discard seen, for the chi choices
    boolean ziMo;
    int currentSeat;            // seat to play
    int[] sezipoint;            // the two dice points
    int diceFrame;              // dice frame: 0-9 rolling, 10-14 result
    int diceSound;              // dice sound flag
    boolean hasHu;              // may win on the drawn tile
    int huFrame;                // win animation frame 0-6

    public Game() {
        players = new MjPlayer[4];
        for (int i = 0; i < 4; i++) {
            players[i] = new MjPlayer();
        }
        tiles = new int[72];
        m_CaiShen = new MjTile();
        lastPlayedMj = new MjTile();
        sezipoint = new int[2];
    }
}
