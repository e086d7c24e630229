/*
 * Mutable pair of public int coordinates, passed in lists to sendPoints.
 */
package com.pelrovan.hudble;

public class Point2 {
  public int x;
  public int y;
}
