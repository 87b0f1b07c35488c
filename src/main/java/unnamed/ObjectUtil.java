/*
 * Provides null-tolerant object equality plus a private mapper that rewrites a string char by char
 * according to index modulo four.
 */
package unnamed;

public class ObjectUtil {
    public static boolean isEqual(Object lhs, Object rhs) {
        // The same reference, including both null, gives true, and a null lhs with a non-null rhs
        // gives false; otherwise lhs.equals decides, so an asymmetric equals carries through.
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    // XORs each char with a key chosen by position; every fourth char is bit-inverted
    private static String decodeString(String msg)
    {
        final StringBuilder decoded = new StringBuilder();
        final int[] d = new int[] { 0x46da6, 0x588c1e6c, 0xea730706 };

        final char toDecode[] = msg.toCharArray();
        for( int i = 0; i < toDecode.length; ++ i )
        {
            final char next;
            // For example, index 7 gives 7 % 4 = 3, which takes the default branch and inverts the
            // char.
            switch( i % 4 )
            {
                case(0): next = (char)( toDecode[ i ] ^ d[ 0 ] ); break;
                case(1): next = (char)( toDecode[ i ] ^ d[ 1 ] ); break;
                case(2): next = (char)( toDecode[ i ] ^ d[ 2 ] ); break;
                default: next = (char)( ~toDecode[ i ] ); break;
            }
            decoded.append( next );
        }

        return decoded.toString();
    }
}
