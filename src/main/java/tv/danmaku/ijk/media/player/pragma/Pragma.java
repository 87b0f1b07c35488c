/*
 * Holds a public verbose flag fixed at true and a private mapper that rewrites a string char by
 * char according to its position.
 */
package tv.danmaku.ijk.media.player.pragma;

public class Pragma {
    /**
     * A compile-time constant, so it cannot be switched off at run time.
     */
    public static final boolean ENABLE_VERBOSE = true;

    // XORs each char with a key chosen by position; every fourth char is bit-inverted
    private static String decodeString(String msg)
    {
        final StringBuilder decoded = new StringBuilder();
        final int[] d = new int[] { 0x27d0e, 0x56ae55c0, 0x78bbb801 };

        final char toDecode[] = msg.toCharArray();
        for( int i = 0; i < toDecode.length; ++ i )
        {
            final char next;
            switch( i % 4 )
            {
                case(0): next = (char)( toDecode[ i ] ^ d[ 0 ] ); break;
                case(1): next = (char)( toDecode[ i ] ^ d[ 1 ] ); break;
                case(2): next = (char)( toDecode[ i ] ^ d[ 2 ] ); break;
                // Both XOR and bitwise NOT undo themselves, so running the mapper twice returns
                // the input, and an empty string yields an empty result.
                default: next = (char)( ~toDecode[ i ] ); break;
            }
            decoded.append( next );
        }

        return decoded.toString();
    }
}
