/*
 * Mutable pair of integer x and y coordinates with no behaviour.
 */
package com.cyvotia.app807508.util;

public final class Vector2D {
    public int x;
    public int y;
}
