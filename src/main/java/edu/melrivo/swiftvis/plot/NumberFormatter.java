/*
 * Picks round axis limits and tick steps from a two-element min/max array, and turns doubles into
 * short label text. The cleanBounds methods return a tick step, and the two-argument one also
 * widens the array in place. The format methods print one value, either to a number of significant
 * figures with an exponent suffix or as Double.toString output with floating-point noise trimmed.
 * All members are static and share no state.
 */
package edu.melrivo.swiftvis.plot;

public class NumberFormatter {

  public static void main(String[] args) {
    double[] bnds = {0.1,100.0};
    cleanBounds(bnds);
    System.out.println(bnds[0] + " " + bnds[1]);
    bnds[0] = 0.856;
    bnds[1] = 0.857;
    cleanBounds(bnds);
    System.out.println(bnds[0] + " " + bnds[1]);
    bnds[0] = -5.4;
    bnds[1] = 9.857;
    cleanBounds(bnds);
    System.out.println(bnds[0] + " " + bnds[1]);
    bnds[0] = -10.856;
    bnds[1] = -4.573;
    cleanBounds(bnds);
    System.out.println(bnds[0] + " " + bnds[1]);
    
    System.out.println(format(bnds[0],2) + " " + format(bnds[1],2));
    System.out.println(format(bnds[0],3) + " " + format(bnds[1],3));
    System.out.println(format(bnds[0],6) + " " + format(bnds[1],6));
    System.out.println(format(bnds[0],0.02,bnds[1]) + " " + format(bnds[1],0.02,bnds[1]));
    System.out.println(format(bnds[0],0.002,bnds[1]) + " " + format(bnds[1],0.002,bnds[1]));
  }

  /**
   * Pads both ends outward to multiples of 10^(ceil(log10 range)-2) and clamps an end to 0 when
   * the padding crosses zero. For {0.1,100} the step is 1, so max becomes 101 and min becomes -1,
   * which is clamped, giving {0,101}.
   */
  public static void cleanBoundsOld(double[] minMax) {
    if (minMax[0] == minMax[1]) return;
    
    double logDiff = Math.ceil(Math.log(Math.abs(minMax[1]-minMax[0])) / Math.log(10.0));
    
    int tmp = (int)(minMax[1] / Math.pow(10.0,logDiff-2.0)) + 1;
    double max = tmp*Math.pow(10.0,logDiff-2.0);
    tmp = (int)(minMax[0] / Math.pow(10.0,logDiff-2.0)) - 1;
    double min = tmp*Math.pow(10.0,logDiff-2.0);
    if (min * minMax[0] < 0) min = 0;
    if (max * minMax[1] < 0) max = 0;
    
    minMax[0] = min;
    minMax[1] = max;
  }
  
  /**
   * Leaves the array unchanged and returns (mult-1)*test. Here test is the power of ten at or
   * below a fifth of the range, and mult is the first count from 2 where mult*test reaches that
   * fifth. For {0,35} the fifth is 7, test is 1 and mult stops at 7, so the step is 6.
   */
  public static double cleanBounds(double[] minMax) {
	  double ret = Math.abs(minMax[1]-minMax[0]) * 0.2;
	  if (ret == 0) return 1;
    double log = Math.floor(Math.log10(ret));
    double test = Math.pow(10.0,log);
    int mult = 2;
    while (mult * test < ret) {
      mult++;
    }
    return (mult-1)*test;
  }
  
  public static double cleanBounds(double[] minMax, int sigFigs) {
    // Equal ends widen to the enclosing integers, so {3.2,3.2} becomes {3,4}.
    if (minMax[0] == minMax[1]) {
      minMax[0] = Math.floor(minMax[0]);
      minMax[1] = Math.ceil(minMax[1]);
      return (minMax[1]-minMax[0])*0.2;
    }
    
    double larger = Math.max(Math.abs(minMax[0]), Math.abs(minMax[1]));
    // power is the decimal shift that puts the larger magnitude in [10,100). The loop after this
    // keeps shifting until the two ends' integer parts differ.
    double power = 0;
    while (larger >= 100) {
      larger *= 0.1;
      power -= 1;
    }
    while (larger < 10) {
      larger *= 10;
      power += 1;
    }
    
    double min = minMax[0] * Math.pow(10,power);
    double max = minMax[1] * Math.pow(10,power);
    while (Math.floor(min) == Math.floor(max)) {
      min *= 10;
      max *= 10;
      power += 1;
    }
    
    int iMin = (int) Math.floor(min);
    int iMax = (int) Math.ceil(max);
    // Grows whichever integer end lies nearer its data value until the span is a multiple of 5.
    // For {-5,9.75}, the scaled ends are -50 and 97.5, so iMin is -50 and iMax is 98. iMin then
    // moves to -51 and iMax to 99, giving {-5.1,9.9}.
    int diff = (iMax-iMin)%5;
    while (diff != 0) {
      if (Math.abs(min-iMin) < Math.abs(max-iMax))
        iMin--;
      else
        iMax++;
      diff = (iMax-iMin)%5;
    }
    min = iMin;
    max = iMax;
    
    minMax[0] = min/Math.pow(10,power);
    minMax[1] = max/Math.pow(10,power);
    
    return (minMax[1]-minMax[0])*0.2;
  }
  
  /**
   * Keeps sigFigs+1 characters of the mantissa in [1,10), one more when there is a minus sign. It
   * rounds by adding half a last-place unit when the next character is above '4'. 1234.5 at 3
   * figures gives "1.23e3", and zero gives "0." followed by padding zeros.
   */
  public static String format(double num, int sigFigs) {
    if (num == 0.0) {
      String ret = "0.";
      for (int i=1; i<sigFigs; i++)
        ret = ret + "0";
      return ret;
    }
    double log = Math.floor(Math.log10(Math.abs(num)));
    double val = num*Math.pow(10.0, -log);
    String ret = Double.toString(val);
    int digits = sigFigs;
    if (num < 0) sigFigs++;
    if (ret.length() > sigFigs + 1) {
      char rnd = ret.charAt(sigFigs+1);
      if (rnd > '4') {
        val += Math.signum(num) * 0.5 * Math.pow(10, -digits + 1);
        // At 2 figures, 9.96 rounds to 10.01, so it is rescaled and printed as "1.0e1".
        if (Math.abs(val) >= 10) {
          val *= 0.1;
          log += 1;
        }
        ret = Double.toString(val);
      }
      ret = ret.substring(0, Math.min(sigFigs + 1, ret.length()));
    }
    if (log != 0) {
      ret = ret + "e" + (int) log;
    }
    return ret;
  }
  
  /**
   * Trims Double.toString noise. Four zeros before the last one or two characters cut those
   * characters and the trailing zeros. Four nines before the last character cut the nines and
   * raise the digit before them, so "0.19999999999999998" becomes "0.2".
   */
  public static String format(double num, double spacing, double max) {
    // A zero num, or one of either sign over 1e10 times smaller than the spacing, prints "0.0".
    if (spacing/Math.abs(num) > 1e10) return "0.0";
    String ret = Double.toString(num);
    int pntIndex = ret.indexOf('.');
    if (pntIndex < 0) return ret;
    StringBuffer buf = new StringBuffer(ret);
    if (ret.length() > 7 && (ret.substring(ret.length()-5,ret.length()-1)).equals("0000")) {
      buf.setLength(buf.length()-1);
      int i = buf.length()-1;
      while (i > 1 && buf.charAt(i) == '0') {
        buf.setLength(buf.length()-1);
        i--;
      }
    }
    else if (ret.length() > 7 && (ret.substring(ret.length()-6,ret.length()-2)).equals("0000")) {
      buf.setLength(buf.length()-2);
      int i = buf.length()-1;
      while (i > 1 && buf.charAt(i) == '0') {
        buf.setLength(buf.length()-1);
        i--;
      }
    }
    else if (ret.length() > 7 && (ret.substring(ret.length()-5,ret.length()-1)).equals("9999")) {
      buf.setLength(buf.length()-1);
      boolean carry = false;
      int i = buf.length()-1;
      while (i > 1 && buf.charAt(i) == '9') {
        carry = true;
        buf.setLength(buf.length()-1);
        i--;
      }
      if (carry) {
        // When the nines run back to the point, the carry reaches the integer part, so the text is
        // rebuilt from Math.round(num).
        if (buf.charAt(buf.length()-1) == '.') {
          buf = new StringBuffer(Math.round(num) + ".0");
        }
        else {
          buf.setCharAt(buf.length()-1,(char)(buf.charAt(buf.length()-1)+1));
        }
      }
    }
    return new String(buf);
  }
}
