/*
 * Approximates sine and cosine by looking up 4096-entry tables filled once in a static
 * initializer. sin and cos scale the angle by 4096/2π, truncate it to an int and mask it with
 * 4095, so any angle wraps into the table, negatives included: -0.01 rad scales to about -6.5,
 * truncates to -6 and masks to 4090.
 */
package com.main.kelereng;

/**
 * SinCosTable uses a pre-calculated lookup table for sine and cosine
 * calculations.
 */
public final class SinCosTable {

  private final static int tableSizeShiftWidth = 12;
  private final static int tableSizeMask = (1 << tableSizeShiftWidth)-1;
  private final static int tableSize = 1 << tableSizeShiftWidth;
  private final static float tableSizeOver2Pi = tableSize / 6.2831855f;
  private final static float twoPi = 6.2831855f;
  private final static float fullCircleDeg = 360.0f;
  private final static float tableSizeOver360 = tableSize / fullCircleDeg;
  private final static float[] sinTable = new float[tableSize];
  private final static float[] cosTable = new float[tableSize];
  static {
    for (int i=0; i<tableSize; i++) {
      // Each entry is sampled at the middle of its bin, (i + 0.5) of 4096 parts of the circle.
      sinTable[i] = (float)Math.sin((i+0.5f)/tableSize * twoPi);
      cosTable[i] = (float)Math.cos((i+0.5f)/tableSize * twoPi);
    }

    // this helps with the precision
    for (int i=0; i<360; i+= 90) {
      // Entries 0, 1024, 2048 and 3072 are overwritten with exact values at 0, 90, 180 and 270
      // degrees.
      sinTable[(int) ( i  * tableSizeOver360 ) & tableSizeMask ] = (float)Math.sin(i*Math.PI/180);
      cosTable[(int) ( i  * tableSizeOver360 ) & tableSizeMask ] = (float)Math.cos(i*Math.PI/180);
    }
  }

 public static final float sin(float rad) {
    return sinTable[((int) (tableSizeOver2Pi*rad) & tableSizeMask)];
  }

  public static final float cos(float rad) {
    return cosTable[((int) (tableSizeOver2Pi*rad) & tableSizeMask)];
  }


}
