/*
 * Approximates atan2 by table lookup instead of calling Math.atan2 at run time. A static
 * initializer fills one table of atan(r) for r from 0 to 1 in steps of 1/100000, and seven more
 * tables that shift each value into the other octants. atan2 picks the octant from the signs of x
 * and y and which magnitude is larger. It divides the smaller by the larger so the ratio stays
 * within 0 to 1, then truncates that ratio times 100000 to an index.
 */
package com.main.kelereng;

 public final class ArcTanTable {
  private static final int arctanTableSize = 100001;

  private static final float PI = 3.1415927f;
  private static final float HALF_PI = 1.5707964f;

  private static final float[] atanTable = new float[arctanTableSize];
  private static final float[] piMinusAtanTable = new float[arctanTableSize];
  private static final float[] negAtanTable = new float[arctanTableSize];
  private static final float[] negPiPlusAtanTable = new float[arctanTableSize];
  private static final float[] halfPiMinusAtanTable = new float[arctanTableSize];
  private static final float[] halfPiPlusAtanTable = new float[arctanTableSize];
  private static final float[] atanMinusHalfPiTable = new float[arctanTableSize];
  private static final float[] negHalfPiMinusAtanTable = new float[arctanTableSize];
  static {
    for (int i = 0; i < arctanTableSize; i++)
    { atanTable[i] = (float) Math.atan2(i / (arctanTableSize - 1d), 1d);
      piMinusAtanTable[i] = PI-atanTable[i];
      negAtanTable[i] = -atanTable[i];
      negPiPlusAtanTable[i] = -PI+atanTable[i];
      halfPiMinusAtanTable[i] = HALF_PI-atanTable[i];
      halfPiPlusAtanTable[i] = HALF_PI+atanTable[i];
      atanMinusHalfPiTable[i] = -HALF_PI+atanTable[i];
      negHalfPiMinusAtanTable[i] = -HALF_PI-atanTable[i];
    }
  }

  public static final float atan2(float y, float x) {

    if(y < 0)
    {
      if(x < 0)
      { // III
        if( y < x )
        {
          return (negHalfPiMinusAtanTable[(int)(x/y*(arctanTableSize-1))]);
        }
        else
        {
          return (negPiPlusAtanTable[(int)(y/x*(arctanTableSize-1))]);
        }
      }
      else
      { // IV
        if(-y > x )
        {
          return (atanMinusHalfPiTable[(int)(x/-y*(arctanTableSize-1))]);
        }
        else
        {
          return (negAtanTable[(int)(-y/x*(arctanTableSize-1))]);
        }
      }
    }

    if(x < 0)
    {// II
      if(y > -x)
      {
        return (halfPiPlusAtanTable[(int)(-x/y*(arctanTableSize-1))]);

      }
      else
      {
        return (piMinusAtanTable[(int)(y/-x*(arctanTableSize-1))]);
      }

    }
    else
    {// I
      if(y > x)
      {
        // Here x < y, so x/y lies in 0 to 1 and the angle is HALF_PI minus atan(x/y); for x=1, y=2
        // the index is 50000 and the result is about 1.1071.
        return (halfPiMinusAtanTable[(int)(x/y*(arctanTableSize-1))]);
      }
      else
      {
        // With x and y both zero, y/x is NaN and the cast gives index 0, so atan2(0, 0) returns 0.
        return (atanTable[(int)(y/x*(arctanTableSize-1))]);

      }
    }
  }
}
