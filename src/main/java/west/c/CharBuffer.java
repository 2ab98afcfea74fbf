/*
 * A bare public pair of a char array and an int length, with no checks tying them together.
 */
package west.c;

public class CharBuffer {
  public char [] buffer;
  public int length;
}
