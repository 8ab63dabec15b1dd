/*
 * Mutable pair of int coordinates, posX and posY, both zero until set.
 */
package com.melsalia.chinamj;

final class Point2
{
	int posX;
	int posY;
}
