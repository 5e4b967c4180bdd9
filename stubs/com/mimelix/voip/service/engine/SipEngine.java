/*
 * Stand-in for the native SIP/media engine, which cannot run here. It keeps accounts,
 * registration states, calls with their INFO messages and levels, the media and transport
 * settings, presence publications and subscriptions in memory and answers from them, codec
 * priorities from its own codec lists; no network traffic is made.
 */
package com.mimelix.voip.service.engine;

import android.app.Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SipEngine {
    /** A call as the engine sees it: its state, the hold and mute flags, INFOs sent and level. */
    public static final class Call {
        public String state = "CALLING";
        public boolean held;
        public boolean muted;
        public final List<String> infos = new ArrayList<>();
        public int level;
    }

    private static Service service;
    private static boolean inited;
    private static final Map<String, Integer> accountIds = new HashMap<>();
    private static final Map<String, Integer> registrationStates = new HashMap<>();
    private static final Map<Integer, Call> calls = new HashMap<>();
    private static int nextCallId = 1;
    /** Every publication as "status:text", and every subscription as "uri:true|false", in order. */
    public static final List<String> published = new ArrayList<>();
    public static final List<String> subscriptions = new ArrayList<>();
    /** The settings last given: speaker, transport as "name:port:tlsPort", user agent, video. */
    public static boolean speaker;
    public static String transport;
    public static String userAgent;
    public static boolean videoEnabled;
    /** Highest priority first. */
    private static final List<String> audioCodecs = Arrays.asList("opus", "G722", "PCMU", "PCMA", "GSM");
    private static final List<String> videoCodecs = Arrays.asList("H264", "VP8");

    private SipEngine() {
    }

    public static synchronized void setService(Service s) {
        service = s;
    }

    public static synchronized void init() throws SipEngineException {
        if (service == null) {
            throw new SipEngineException("No service");
        }
        inited = true;
    }

    public static synchronized void release() throws SipEngineException {
        if (!inited) {
            throw new SipEngineException("Not inited");
        }
        inited = false;
        registrationStates.clear();
        calls.clear();
        nextCallId = 1;
    }

    public static synchronized boolean isInited() {
        return inited;
    }

    public static synchronized int addAccount(String login) {
        Integer id = accountIds.get(login);
        if (id == null) {
            id = accountIds.size() + 1;
            accountIds.put(login, id);
        }
        return id;
    }

    public static synchronized int getAccountId(String login) {
        Integer id = accountIds.get(login);
        return id != null ? id : -1;
    }

    /** An account registers (200) only when it was added first and the engine runs; else 404 or 503. */
    public static synchronized int register(String login, String password) {
        int state = !inited ? 503 : accountIds.containsKey(login) && password != null && !password.isEmpty() ? 200 : 404;
        registrationStates.put(login, state);
        return state;
    }

    public static synchronized int getRegistrationState(String login) {
        Integer state = registrationStates.get(login);
        return state != null ? state : 0;
    }

    public static synchronized int placeCall(String peer) {
        if (!inited) {
            return -1;
        }
        int id = nextCallId++;
        calls.put(id, new Call());
        return id;
    }

    public static synchronized Call getCall(int id) {
        return calls.get(id);
    }

    public static synchronized void endCall(int id) {
        Call call = calls.remove(id);
        if (call != null) {
            call.state = "DISCONNECTED";
        }
    }

    public static synchronized void sendInfo(int callId, String info) {
        Call call = calls.get(callId);
        if (call != null) {
            call.infos.add(info);
        }
    }

    public static synchronized void setCallLevels(int callId, int level) {
        Call call = calls.get(callId);
        if (call != null) {
            call.level = level;
        }
    }

    public static synchronized void setSpeaker(boolean on) {
        speaker = on;
    }

    public static synchronized void setTransport(String name, int port, int tlsPort) {
        transport = name + ":" + port + ":" + tlsPort;
    }

    public static synchronized void setUserAgent(String agent) {
        userAgent = agent;
    }

    public static synchronized void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }

    /** The first codec of its list ranks highest; a codec the engine lacks has 0 (disabled). */
    public static int getCodecPriority(String codec, boolean video) {
        List<String> codecs = video ? videoCodecs : audioCodecs;
        int index = codecs.indexOf(codec);
        return index < 0 ? 0 : codecs.size() - index;
    }

    public static synchronized int publishPresence(int status, String text) {
        if (!inited) {
            return -1;
        }
        published.add(status + ":" + text);
        return 0;
    }

    public static synchronized int subscribe(String uri, boolean subscribe) {
        if (!inited) {
            return -1;
        }
        subscriptions.add(uri + ":" + subscribe);
        return 0;
    }
}
