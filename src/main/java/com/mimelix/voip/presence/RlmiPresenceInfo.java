/*
 * Turns the parts of a multipart NOTIFY into a map from contact key to PresenceInfo, plus the
 * fullState and version attributes of the rlmi list. parse takes each application/rlmi+xml part,
 * reads its list element and passes it to handleResources. handleResources pairs the i-th resource
 * with part i+1 and lets handleResource read that pidf part. A resource that cannot be read is
 * stored as a default PresenceInfo. escapeText URL-encodes the text element before XML parsing,
 * and handleResource decodes it again afterwards.
 */
package com.mimelix.voip.presence;

import com.voipswitch.sip.PresenceState;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Log;
import com.mimelix.voip.util.XmlUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class RlmiPresenceInfo {

    private boolean fullState;
    private int version;
    private Map presences;

    private RlmiPresenceInfo(boolean fullState, int version, Map presences) {
        this.fullState = fullState;
        this.version = version;
        this.presences = presences;
    }

    public final boolean isFullState() {
        return fullState;
    }

    public final int getVersion() {
        return version;
    }

    public final Map getPresences() {
        return presences;
    }

    public static RlmiPresenceInfo parse(MultipartNotify notify) {

        // Without a readable rlmi part the result has fullState false, version 1 and no entries.
        boolean fullState = false;
        int version = 1;
        HashMap<String, PresenceState> presences = new HashMap<String, PresenceState>();

        for (int i = 0; i < notify.getPartCount(); i++) {
            MultipartPart part = notify.getPart(i);

            String contentType = part.getContentType();
            boolean isParsed = contentType != null && contentType.startsWith("application/rlmi+xml");

            // A failure in one rlmi part is logged and the scan goes on; fullState and version
            // keep any values set before the failure, and a later rlmi part overwrites them while
            // entries add up in the one map.
            if (isParsed) {
                try {
                    String body = escapeText(part.getBody());
                    Document document = XmlUtils.parse(body);

                    Element list = (Element) document.getElementsByTagName("list").item(0);
                    fullState = Boolean.parseBoolean(list.getAttributes().getNamedItem("fullState").getNodeValue());
                    version = Integer.parseInt(list.getAttributes().getNamedItem("version").getNodeValue());

                    // parse resources
                    handleResources(notify, list, presences);
                } catch (Exception ex) {
                    Log.warn("Erro while parsing chunk body: " + ex);
                }
            }
        }

        return new RlmiPresenceInfo(fullState, version, presences);
    }

    private static String escapeText(String body) {
        // Example: in "<a><text>hi there</text>" the text starts at 3 + 6 = 9 and the end tag at
        // 17, so "hi there" becomes "hi+there"; encoding keeps characters such as < or & in status
        // text from breaking the XML parse.
        int textBePos = body.indexOf("<text>") + 6;
        int textEndPos = body.indexOf("</text>");

        // With no end tag textEndPos is -1 and the body is returned unchanged.
        if (textBePos <= textEndPos) {
        	try{
            String origText = body.substring(textBePos, textEndPos);
            String escapedText = URLEncoder.encode(origText, "UTF-8");
            // Replaced where it stands, so the same text earlier in the body stays as it is.
            body = body.substring(0, textBePos) + escapedText + body.substring(textEndPos);
        	}catch(Exception e){
        		Log.info("RlmiPresenceInfo: error crapy fixing presence ", e);
        	}
        }
        return body;
    }

    private static void handleResources(MultipartNotify notify, Element list, Map presences) {

        NodeList resources = list.getElementsByTagName("resource");

        for (int i = 0; i < resources.getLength(); i++) {
            Node resource = resources.item(i);
            String uri = resource.getAttributes().getNamedItem("uri").getNodeValue();

            Log.verbose("RlmiPresenceInfo: handleResource for " + uri);

            if (uri != null) {
                // The fallback entry is keyed by the resource uri, while a successful read is
                // keyed by the pidf entity.
                if (!handleResource(notify, i + 1, uri, presences)) {
                    // parsing problem - assume offline
                    presences.put(SipUri.parse(uri).getKey(), new PresenceInfo());
                    Log.verbose("RlmiPresenceInfo: handleResource : problem handling instancee for " + uri + "- setting Offline");
                }
            } else {
                // parsing problem - assume offline
                presences.put(SipUri.parse(uri).getKey(), new PresenceInfo());
                Log.verbose("RlmiPresenceInfo: handleResource : problem handling instancee for " + uri + "- setting Offline");
            }
        }

    }

    /**
     * Reads the pidf part of the given index, the resource's position after the rlmi part.
     * Returns false when that part is not pidf+xml or any step throws. A NOTIFY without that part
     * makes getPart throw, which is caught here.
     */
    private static boolean handleResource(MultipartNotify notify, int partIndex, String uri, Map presences) {
        try {

            if (uri != null) {
                MultipartPart part = notify.getPart(partIndex);

                String contentType = part.getContentType();
                boolean isParsed = contentType != null && contentType.startsWith("application/pidf+xml");
                
                if (isParsed) {
                	String body = escapeText(part.getBody());
                    Document document = XmlUtils.parse(body);

                    Log.debug("Parsing notify: " + part.getBody());
                    
                    String entity = document.getElementsByTagName("presence").item(0).getAttributes().getNamedItem("entity").getNodeValue();
                    // The transport parameter is removed before SipUri.parse, so an entity such as
                    // sip:a@b;transport=tcp is parsed as sip:a@b.
                    if(entity.contains(";transport=tcp")) {
                    	entity = entity.replace(";transport=tcp", "");
                    }
                    
                    SipUri sipUri = SipUri.parse(entity);
                    String status = XmlUtils.getText(document.getElementsByTagName("alc").item(0));
                    // URLDecoder reverses escapeText, turning + back into a space.
                    String statusText = URLDecoder.decode(XmlUtils.getText(document.getElementsByTagName("text").item(0)), "UTF-8");

                    
                    Node basicStatus = document.getElementsByTagName("basic").item(0);

                    // A basic value of open gives status 2, push gives 6 and any other text gives
                    // 3; the alc text becomes the last argument.
                    if ("open".equals(XmlUtils.getText(basicStatus))) {
                        presences.put(sipUri.getKey(), new PresenceInfo(2, statusText, status));
                    } else if("push".equals(XmlUtils.getText(basicStatus))) {
                    	presences.put(sipUri.getKey(), new PresenceInfo(6, statusText, status));
                    } else {
                        presences.put(sipUri.getKey(), new PresenceInfo(3, statusText, status));
                    }

                    // true is returned only after an entry is stored; a part of another content
                    // type falls through to false.
                    return true;
                }
            }

        } catch (Exception ex) {
            Log.warn("Error while parsing instance node: " + ex);
        }

        return false;
    }
}
