/*
 * Fetches program listings for a named channel from a configured server and turns the JSON reply
 * into ProgramSchedule objects, then uses that to refresh the day-by-day schedules held by a
 * ChannelGroup. Control runs from updateSchedule, which probes the current day through
 * fetchSchedule and, only when that probe returns entries, replaces the group's schedule list with
 * one fetch per day offset. fetchSchedule reads the server address from MySettings on each call,
 * builds the request URL, parses the returned text and converts every failure into an empty
 * schedule. The public listener field is the only state shared with callers; it is told after a
 * completed refresh.
 */
package app.core;

import b.b.k.k;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import app.channel.model.ChannelGroup;
import app.channel.model.ProgramEntry;
import app.channel.model.ProgramSchedule;
import setting.MySettings;

/**
 * Holds no per-instance data besides the optional listener, so one instance can serve several
 * ChannelGroup objects. Every text constant it uses comes from decodeString, so the literals in
 * the code are not the values sent or read at run time.
 */
public class SearchService {

    /**
     * Produces a new string of the same length as t by transforming each character on its own
     * according to its position. Characters are never merged, dropped or reordered, so output
     * position n depends only on input position n. A null t throws NullPointerException at
     * toCharArray.
     */
    private static String decodeString(String t) {
        StringBuilder builder = new StringBuilder();
        char[] chars = t.toCharArray();

        // Each index is visited once, left to right, and the builder's length grows in step with
        // i, so the result keeps the input's length exactly.
        for (int i = 0; i < chars.length; i++) {
            // The position modulo 4 picks one of four rules, which repeat every four characters;
            // for example index 5 gives 5 % 4 = 1 and uses the second rule, while index 7 gives 3
            // and falls to the default.
            switch (i % 4) {
                case 0:
                    // The XOR constants are int values wider than a char, so the (char) cast keeps
                    // only the low 16 bits of each result; the upper bits of the constant have no
                    // effect on the output.
                    builder.append((char)(chars[i] ^ 0x40b80));
                    break;
                case 1:
                    builder.append((char)(chars[i] ^ 0x5864171f));
                    break;
                case 2:
                    builder.append((char)(chars[i] ^ 0x5276203f));
                    break;
                default:
                    // Bitwise complement flips all 16 bits of the character once the cast
                    // truncates the int result, so applying this branch twice returns the original
                    // character.
                    builder.append((char)(~chars[i]));
                    break;
            }
        }

        // Each call builds a fresh String; callers add intern() so that equal results share one
        // pooled instance.
        return builder.toString();
    }

    /**
     * Does all of its work in local variables: it sets no field, performs no I/O, and leaves
     * listener null until a caller assigns it. Every decodeString call below runs on each
     * construction, so building an instance costs time in proportion to the number of calls.
     */
    public SearchService() {
        // The array has exactly 284 slots, indices 0 through 283, and every index from 0 to 283
        // receives a value below, some of them shared with other slots.
        String[] strings = new String[284];
        strings[0] = decodeString("").intern();
        strings[1] = decodeString("").intern();
        strings[2] = decodeString("").intern();
        strings[3] = decodeString("").intern();
        strings[4] = decodeString("").intern();
        strings[5] = decodeString("").intern();
        strings[6] = decodeString("").intern();
        strings[7] = decodeString("").intern();
        strings[8] = decodeString("").intern();
        strings[9] = decodeString("").intern();
        // The chained assignment stores one interned value in slot 10 and keeps a local reference
        // to it, which is placed again into the second list further down.
        String commonValue = strings[10] = decodeString("").intern();
        strings[11] = decodeString("").intern();
        strings[12] = decodeString("").intern();
        // Assignment is right-associative, so slot 13 is filled first and slot 14 receives the
        // very same reference.
        strings[14] = strings[13] = decodeString("").intern();
        strings[15] = decodeString("").intern();
        strings[16] = decodeString("").intern();
        strings[17] = decodeString("").intern();
        strings[18] = decodeString("").intern();
        strings[19] = decodeString("").intern();
        strings[20] = decodeString("").intern();
        strings[21] = decodeString("").intern();
        strings[22] = decodeString("").intern();
        strings[23] = decodeString("").intern();
        strings[24] = decodeString("").intern();
        strings[25] = decodeString("").intern();
        strings[26] = decodeString("").intern();
        strings[27] = decodeString("").intern();
        strings[28] = decodeString("").intern();
        strings[29] = decodeString("").intern();
        strings[30] = decodeString("").intern();
        strings[31] = decodeString("").intern();
        strings[32] = decodeString("").intern();
        strings[33] = decodeString("").intern();
        strings[34] = decodeString("").intern();
        strings[35] = decodeString("").intern();
        strings[36] = decodeString("").intern();
        strings[37] = decodeString("").intern();
        strings[38] = decodeString("").intern();
        strings[39] = decodeString("").intern();
        strings[40] = decodeString("").intern();
        strings[41] = decodeString("").intern();
        strings[42] = decodeString("").intern();
        strings[43] = decodeString("").intern();
        // This single interned value is decoded once and then stored in slots 44, 86 and 93, so
        // those three entries refer to one object.
        String repeatedValue = decodeString("").intern();
        strings[44] = repeatedValue;
        strings[45] = decodeString("").intern();
        strings[46] = decodeString("").intern();
        strings[47] = decodeString("").intern();
        strings[48] = decodeString("").intern();
        strings[49] = decodeString("").intern();
        strings[50] = decodeString("").intern();
        strings[51] = decodeString("").intern();
        strings[52] = decodeString("").intern();
        strings[53] = decodeString("").intern();
        strings[54] = decodeString("").intern();
        strings[55] = decodeString("").intern();
        strings[56] = decodeString("").intern();
        strings[57] = decodeString("").intern();
        strings[58] = decodeString("").intern();
        strings[59] = decodeString("").intern();
        strings[60] = decodeString("").intern();
        strings[61] = decodeString("").intern();
        strings[62] = decodeString("").intern();
        strings[63] = decodeString("").intern();
        strings[64] = decodeString("").intern();
        strings[65] = decodeString("").intern();
        strings[66] = decodeString("").intern();
        strings[67] = decodeString("").intern();
        strings[68] = decodeString("").intern();
        strings[69] = decodeString("").intern();
        strings[70] = decodeString("").intern();
        strings[71] = decodeString("").intern();
        strings[72] = decodeString("").intern();
        strings[73] = decodeString("").intern();
        strings[74] = decodeString("").intern();
        strings[75] = decodeString("").intern();
        strings[76] = decodeString("").intern();
        strings[77] = decodeString("").intern();
        strings[78] = decodeString("").intern();
        strings[79] = decodeString("").intern();
        strings[80] = decodeString("").intern();
        strings[81] = decodeString("").intern();
        strings[82] = decodeString("").intern();
        strings[83] = decodeString("").intern();
        strings[84] = decodeString("").intern();
        strings[85] = decodeString("").intern();
        // Reuses the reference decoded for slot 44 rather than decoding again.
        strings[86] = repeatedValue;
        strings[87] = decodeString("").intern();
        strings[88] = decodeString("").intern();
        strings[89] = decodeString("").intern();
        strings[90] = decodeString("").intern();
        strings[91] = decodeString("").intern();
        strings[92] = decodeString("").intern();
        strings[93] = repeatedValue;
        strings[94] = decodeString("").intern();
        strings[95] = decodeString("").intern();
        strings[96] = decodeString("").intern();
        strings[97] = decodeString("").intern();
        strings[98] = decodeString("").intern();
        strings[99] = decodeString("").intern();
        strings[100] = decodeString("").intern();
        strings[101] = decodeString("").intern();
        strings[102] = decodeString("").intern();
        strings[103] = decodeString("").intern();
        strings[104] = decodeString("").intern();
        strings[105] = decodeString("").intern();
        strings[106] = decodeString("").intern();
        strings[107] = decodeString("").intern();
        strings[108] = decodeString("").intern();
        strings[109] = decodeString("").intern();
        strings[110] = decodeString("").intern();
        strings[111] = decodeString("").intern();
        strings[112] = decodeString("").intern();
        strings[113] = decodeString("").intern();
        strings[114] = decodeString("").intern();
        strings[115] = decodeString("").intern();
        strings[116] = decodeString("").intern();
        strings[117] = decodeString("").intern();
        strings[118] = decodeString("").intern();
        strings[119] = decodeString("").intern();
        strings[120] = decodeString("").intern();
        strings[121] = decodeString("").intern();
        strings[122] = decodeString("").intern();
        strings[123] = decodeString("").intern();
        strings[124] = decodeString("").intern();
        strings[125] = decodeString("").intern();
        strings[126] = decodeString("").intern();
        strings[127] = decodeString("").intern();
        strings[128] = decodeString("").intern();
        strings[129] = decodeString("").intern();
        strings[130] = decodeString("").intern();
        strings[131] = decodeString("").intern();
        strings[132] = decodeString("").intern();
        strings[133] = decodeString("").intern();
        strings[134] = decodeString("").intern();
        strings[135] = decodeString("").intern();
        strings[136] = decodeString("").intern();
        strings[137] = decodeString("").intern();
        strings[138] = decodeString("").intern();
        strings[139] = decodeString("").intern();
        strings[140] = decodeString("").intern();
        strings[141] = decodeString("").intern();
        strings[142] = decodeString("").intern();
        strings[143] = decodeString("").intern();
        strings[144] = decodeString("").intern();
        strings[145] = decodeString("").intern();
        strings[146] = decodeString("").intern();
        strings[147] = decodeString("").intern();
        strings[148] = decodeString("").intern();
        strings[149] = decodeString("").intern();
        strings[150] = decodeString("").intern();
        strings[151] = decodeString("").intern();
        strings[152] = decodeString("").intern();
        strings[153] = decodeString("").intern();
        strings[154] = decodeString("").intern();
        strings[155] = decodeString("").intern();
        strings[156] = decodeString("").intern();
        strings[157] = decodeString("").intern();
        strings[158] = decodeString("").intern();
        strings[159] = decodeString("").intern();
        strings[160] = decodeString("").intern();
        strings[161] = decodeString("").intern();
        strings[162] = decodeString("").intern();
        strings[163] = decodeString("").intern();
        strings[164] = decodeString("").intern();
        strings[165] = decodeString("").intern();
        strings[166] = decodeString("").intern();
        strings[167] = decodeString("").intern();
        strings[168] = decodeString("").intern();
        strings[169] = decodeString("").intern();
        strings[170] = decodeString("").intern();
        strings[171] = decodeString("").intern();
        strings[172] = decodeString("").intern();
        strings[173] = decodeString("").intern();
        strings[174] = decodeString("").intern();
        strings[175] = decodeString("").intern();
        strings[176] = decodeString("").intern();
        strings[177] = decodeString("").intern();
        strings[178] = decodeString("").intern();
        strings[179] = decodeString("").intern();
        strings[180] = decodeString("").intern();
        strings[181] = decodeString("").intern();
        strings[182] = decodeString("").intern();
        strings[183] = decodeString("").intern();
        strings[184] = decodeString("").intern();
        strings[185] = decodeString("").intern();
        strings[186] = decodeString("").intern();
        strings[187] = decodeString("").intern();
        strings[188] = decodeString("").intern();
        strings[189] = decodeString("").intern();
        strings[190] = decodeString("").intern();
        strings[191] = decodeString("").intern();
        strings[192] = decodeString("").intern();
        strings[193] = decodeString("").intern();
        strings[194] = decodeString("").intern();
        strings[195] = decodeString("").intern();
        strings[196] = decodeString("").intern();
        strings[197] = decodeString("").intern();
        strings[198] = decodeString("").intern();
        strings[199] = decodeString("").intern();
        strings[200] = decodeString("").intern();
        strings[201] = decodeString("").intern();
        strings[202] = decodeString("").intern();
        strings[203] = decodeString("").intern();
        strings[204] = decodeString("").intern();
        strings[205] = decodeString("").intern();
        strings[206] = decodeString("").intern();
        strings[207] = decodeString("").intern();
        strings[208] = decodeString("").intern();
        strings[209] = decodeString("").intern();
        strings[210] = decodeString("").intern();
        strings[211] = decodeString("").intern();
        strings[212] = decodeString("").intern();
        strings[213] = decodeString("").intern();
        strings[214] = decodeString("").intern();
        strings[215] = decodeString("").intern();
        strings[216] = decodeString("").intern();
        strings[217] = decodeString("").intern();
        strings[218] = decodeString("").intern();
        strings[219] = decodeString("").intern();
        strings[220] = decodeString("").intern();
        strings[221] = decodeString("").intern();
        strings[222] = decodeString("").intern();
        strings[223] = decodeString("").intern();
        strings[224] = decodeString("").intern();
        strings[225] = decodeString("").intern();
        strings[226] = decodeString("").intern();
        strings[227] = decodeString("").intern();
        strings[228] = decodeString("").intern();
        strings[229] = decodeString("").intern();
        strings[230] = decodeString("").intern();
        strings[231] = decodeString("").intern();
        strings[232] = decodeString("").intern();
        strings[233] = decodeString("").intern();
        strings[234] = decodeString("").intern();
        strings[235] = decodeString("").intern();
        strings[236] = decodeString("").intern();
        strings[237] = decodeString("").intern();
        strings[238] = decodeString("").intern();
        strings[239] = decodeString("").intern();
        strings[240] = decodeString("").intern();
        strings[241] = decodeString("").intern();
        strings[242] = decodeString("").intern();
        strings[243] = decodeString("").intern();
        strings[244] = decodeString("").intern();
        strings[245] = decodeString("").intern();
        strings[246] = decodeString("").intern();
        strings[247] = decodeString("").intern();
        strings[248] = decodeString("").intern();
        strings[249] = decodeString("").intern();
        strings[250] = decodeString("").intern();
        strings[251] = decodeString("").intern();
        strings[252] = decodeString("").intern();
        strings[253] = decodeString("").intern();
        strings[254] = decodeString("").intern();
        strings[255] = decodeString("").intern();
        strings[256] = decodeString("").intern();
        strings[257] = decodeString("").intern();
        // The two values kept in locals here fill slots 258 and 259 and also appear more than once
        // in the second list, each time as the same instance.
        String firstPairValue = decodeString("").intern();
        strings[258] = firstPairValue;
        String secondPairValue = decodeString("").intern();
        strings[259] = secondPairValue;
        strings[260] = decodeString("").intern();
        strings[261] = decodeString("").intern();
        strings[262] = decodeString("").intern();
        strings[263] = decodeString("").intern();
        strings[264] = decodeString("").intern();
        strings[265] = decodeString("").intern();
        strings[266] = decodeString("").intern();
        strings[267] = decodeString("").intern();
        strings[268] = decodeString("").intern();
        strings[269] = decodeString("").intern();
        strings[270] = decodeString("").intern();
        strings[271] = decodeString("").intern();
        strings[272] = decodeString("").intern();
        strings[273] = decodeString("").intern();
        strings[274] = decodeString("").intern();
        strings[275] = decodeString("").intern();
        strings[276] = decodeString("").intern();
        strings[277] = decodeString("").intern();
        strings[278] = decodeString("").intern();
        strings[279] = decodeString("").intern();
        strings[280] = decodeString("").intern();
        strings[281] = decodeString("").intern();
        strings[282] = decodeString("").intern();
        strings[283] = decodeString("").intern();
        // The list view built by Arrays.asList is backed by the array itself, with no copy, and
        // the result of this call is not stored anywhere.
        Arrays.asList(strings);
        // Builds a second fixed-size list over a new array literal; some of its elements are the
        // same references held in commonValue, firstPairValue and secondPairValue rather than
        // newly decoded strings.
        Arrays.asList(new String[] {
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), commonValue,
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("")
                .intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("")
                .intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("")
                .intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("")
                .intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("")
                .intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("")
                .intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("")
                .intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(), firstPairValue, secondPairValue,
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), secondPairValue, decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), firstPairValue,
                decodeString("").intern(),
                decodeString("").intern(),
                decodeString("")
                .intern(), decodeString("").intern(),
                decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern()});
    }

    /**
     * Returns a ProgramSchedule on every path and never null: an empty one when no server address
     * is configured, when the reply holds exactly one entry, or when any exception is thrown, and
     * otherwise the parsed entries in reply order. Because errors and genuine absence of data both
     * yield an empty schedule, callers such as updateSchedule can only tell them apart by size.
     * Name and key are both part of the request, so the same name with a different key asks for a
     * different listing.
     */
    public ProgramSchedule fetchSchedule(String name, String key) {
        try {
            // Settings are read again on every call, so a server address changed between calls
            // takes effect on the next fetch without recreating this object.
            MySettings settings = MySettings.get();
            String host = settings.getServerUrl();
            // An empty server address ends the call before any URL is built; a null address
            // instead throws here and is handled by the catch below, which also returns an empty
            // schedule.
            if (host.isEmpty()) return new ProgramSchedule();
            // The name is URL-encoded with the charset given by the second argument, and one
            // substring of the encoded result is then replaced by another before the key is
            // appended. The key is appended as given, without encoding. An unsupported charset
            // name makes encode throw, which lands in the catch block.
            String tvmai_url = host.concat(decodeString("").intern()) + URLEncoder
                    .encode(name, decodeString("").intern())
                    .replace(decodeString("").intern(), decodeString("").intern()) +
                    decodeString("").intern() + key;
            // The assembled URL string is handed to k.i.g, and whatever string it returns is
            // treated as JSON text below.
            String jsonString = k.i.g(tvmai_url);
            ProgramSchedule schedule = new ProgramSchedule();

            // A reply that is not a well-formed JSON object makes this constructor throw
            // JSONException, so malformed text produces an empty schedule through the catch block.
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.optString(decodeString("").intern());
            // optJSONArray yields null when the key is absent or its value is not an array; that
            // case skips the loop and leaves the schedule empty, which is then returned as is.
            JSONArray programArray = jsonObject.optJSONArray(decodeString("").intern());
            if (programArray != null) {
                // Entries are added in array order, so the schedule preserves the server's
                // ordering; no sorting or de-duplication happens here.
                for(int i = 0; i < programArray.length(); i++) {
                    // optJSONObject returns null for an element that is not an object; the
                    // optString call on the next line then throws NullPointerException and the
                    // catch discards the entire schedule, not just that element.
                    JSONObject program = programArray.optJSONObject(i);
                    // optString returns an empty string rather than null for a missing key, so
                    // every ProgramEntry receives three non-null strings even when fields are
                    // absent.
                    String url = program.optString(decodeString("").intern());
                    String startTime = program.optString(decodeString("").intern());
                    String endTime = program.optString(decodeString("").intern());
                    // The constructor arguments are ordered start time, end time, then the string
                    // read into url, which differs from the order in which they were read.
                    schedule.add(new ProgramEntry(startTime, endTime, url));
                }
            }

            // A result with exactly one entry is replaced by an empty schedule, so updateSchedule
            // treats a one-entry reply the same as no data; two or more entries pass through
            // unchanged.
            if (schedule.size() == 1) return new ProgramSchedule();
            return schedule;
        } catch (Exception e) {
            // Any exception, including runtime ones thrown during parsing, is printed and
            // swallowed, and execution falls through to the empty return below.
            e.printStackTrace();
        }

        // Reached only after an exception, since every path through the try block ends in its own
        // return.
        return new ProgramSchedule();
    }

    /**
     * Stays null until a caller assigns it; updateSchedule checks for null before notifying, so a
     * missing listener simply means no notification is sent.
     */
    public Listener listener;
    /**
     * Callback interface with a single abstract method, so it can be implemented by a lambda. Its
     * private static helper cannot be called from outside the interface and adds nothing to what
     * implementers must provide.
     */
    public interface Listener {
        /**
         * Applies the same four-position scheme as decodeString but with different XOR constants,
         * so the two helpers give different results for the same input and cannot be swapped for
         * each other.
         */
        private static String decode(String t) {
            StringBuilder builder = new StringBuilder();
            char[] chars = t.toCharArray();

            // As in decodeString, index modulo 4 picks the rule and the cast to char keeps only
            // the low 16 bits of each XOR or complement result.
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char)(chars[i] ^ 0x3c7bb));
                        break;
                    case 1:
                        builder.append((char)(chars[i] ^ 0x5848ea88));
                        break;
                    case 2:
                        builder.append((char)(chars[i] ^ 0x1004dea1));
                        break;
                    default:
                        builder.append((char)(~chars[i]));
                        break;
                }
            }

            return builder.toString();
        }

        /**
         * Called with no arguments after updateSchedule has replaced a group's schedules;
         * implementations must read the group itself to see the new data. It runs on whichever
         * thread called updateSchedule.
         */
        void onChanged();
    }

    /**
     * Refreshes channelGroup.programs only when the probe for the current day returns at least one
     * entry, so a failed or empty probe leaves the existing schedules untouched and sends no
     * notification. The group's id is used as the name that fetchSchedule encodes into the URL.
     */
    public void updateSchedule(ChannelGroup channelGroup) {
        // Offset 0 gives the current day's date string, which is passed to fetchSchedule as its
        // key.
        String now = DateOffsets.getUpcomingDate(0);
        ProgramSchedule schedule = fetchSchedule(channelGroup.id, now);

        // Size zero covers every failure path in fetchSchedule, including a missing server
        // address, a network or parse error, and a one-entry reply, so none of those wipe the
        // stored schedules.
        if (schedule.size() > 0) {
            // Clearing happens before any of the per-day fetches, so if one of them is slow, other
            // code reading programs in the meantime sees a partly refilled list.
            channelGroup.programs.clear();

            // Runs for offsets -6 through 2, nine days in all, stored in ascending order; the
            // offset 0 day is fetched again here as the seventh of the nine entries even though
            // the probe above already fetched it.
            for (int j = -6; j < 3; j++) {
                String date = DateOffsets.getUpcomingDate(j);
                // Each day is fetched separately, so one failing day yields an empty schedule in
                // its slot while the other days can still hold data.
                schedule = fetchSchedule(channelGroup.id, date);
                // Empty schedules are added as well, so after a refresh programs always gains
                // exactly nine entries, one per offset, and slot positions line up with days.
                channelGroup.programs.add(schedule);
            }

            // Notification happens once, after all nine fetches, and only on the path where the
            // probe succeeded.
            if (listener != null) listener.onChanged();
        }
    }
}
