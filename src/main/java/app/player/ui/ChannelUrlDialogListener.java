/*
 * Handles the confirm click of a text-input dialog. It saves the entered text as the channel URL
 * through the activity's settings, then posts message 1003 to the activity's handler and passes a
 * decoded string to b.b.k.k.i.b.
 */
package app.player.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.player.activity.PlayerActivity;

public class ChannelUrlDialogListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final EditText input;

    public ChannelUrlDialogListener(PlayerActivity activity, EditText editText) {
        this.activity = activity;
        this.input = editText;
    }

    /**
     * Same per-position XOR rule as the other decoders, with this class's own keys.
     */
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] possibleEncodedString = str.toCharArray();
        for (int i = 0; i < possibleEncodedString.length; i++) {
            switch (i % 4) {
                case 0:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 247073);
                    break;
                case 1:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 1481167031);
                    break;
                case 2:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 267944440);
                    break;
                default:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ (-1));
                    break;
            }
            sb.append(possibleEncodedString[i]);
        }
        return sb.toString();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is saved exactly as typed, with no trimming, and an empty field is saved as
        // well.
        this.activity.settings.saveChannelUrl(this.input.getText().toString());
        // Posted only after the new URL has been passed to settings.
        this.activity.handler.sendEmptyMessage(1003);
        b.b.k.k.i.b(decodeString("").intern());
    }
}
