/*
 * Answers every request with PlaylistStore.toJson after any write or delete, so a client always
 * sees the list as it stands afterwards.
 */
package com.player.activity;

import java.util.HashMap;
import java.util.Map;

import app.channel.model.PlaylistStore;
import fi.iki.elonen.NanoHTTPD;

/**
 * The list-file web page on port 2020: every request answers PlaylistStore.toJson; /write with
 * name and text writes a list file, /delete with index deletes one.
 */
public class WebDiyServer extends NanoHTTPD {
    public static final int PORT = 2020;

    public WebDiyServer() {
        super(PORT);
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            if (Method.POST.equals(session.getMethod())) {
                // NanoHTTPD puts POST form fields into the parameters only after parseBody; GET
                // requests carry them in the query.
                session.parseBody(new HashMap<>());
            }
            Map<String, String> params = session.getParms();
            if ("/write".equals(session.getUri())) {
                PlaylistStore.writeFile(params.get("name"), params.get("text"));
            } else if ("/delete".equals(session.getUri())) {
                // A missing or non-numeric index makes parseInt throw, which becomes the 400
                // answer below.
                PlaylistStore.deleteCacheFile(Integer.parseInt(params.get("index")));
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", String.valueOf(PlaylistStore.toJson()));
        } catch (Exception e) {
            // Any exception from parsing or from the store answers 400 with the exception's
            // toString.
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e));
        }
    }
}
