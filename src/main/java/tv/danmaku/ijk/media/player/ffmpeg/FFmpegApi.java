/*
 * Exposes a native base64 encoder and a private string mapper that transforms each char according
 * to its index modulo four.
 */
package tv.danmaku.ijk.media.player.ffmpeg;

public class FFmpegApi {
    /**
     * Native method, so calling it before its JNI implementation is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native String av_base64_encode(byte[] in);

    // XORs each char with a key chosen by position; every fourth char is bit-inverted
    private static String decodeString(String msg)
    {
        final StringBuilder decoded = new StringBuilder();
        final int[] d = new int[] { 0x3e46e, 0x5855ff9c, 0x42fce383 };

        final char toDecode[] = msg.toCharArray();
        for( int i = 0; i < toDecode.length; ++ i )
        {
            final char next;
            switch( i % 4 )
            {
                // Casting to char keeps only the low 16 bits, so the higher bits of each key never
                // affect the result.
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
