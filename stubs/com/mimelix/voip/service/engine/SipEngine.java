/*
 * Stand-in for the native SIP/media engine, which cannot run here. It keeps accounts,
 * registration states, calls, presence publications and subscriptions in memory and answers
 * from them; no network traffic is made.
 */
package com.mimelix.voip.service.engine;

import android.app.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SipEngine {
    /** A call as the engine sees it: its peer, state, and the hold and mute flags. */
    public static final class Call {
        public final String peer;
        public String state = "CALLING";
        public boolean held;
        public boolean muted;

        Call(String peer) {
            this.peer = peer;
        }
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
        calls.put(id, new Call(peer));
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
