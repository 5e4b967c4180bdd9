/*
 * Parses a SIP NOTIFY with a multipart body into its parts. parse checks the start line, takes the
 * boundary from the Content-Type header and hands the body to splitParts. splitParts cuts the body
 * at the boundary delimiters and splits each piece into headers and body. Any failure comes out of
 * parse as a ParseException.
 */
package com.mimelix.voip.presence;

import com.mimelix.voip.util.HeaderValue;
import com.mimelix.voip.util.SipMessage;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MultipartNotify {

    private SipMessage message;
    private MultipartPart[] parts;

    private MultipartNotify(SipMessage message, MultipartPart[] parts) {
        this.message = message;
        this.parts = parts;
    }

    public final int getPartCount() {
        return parts.length;
    }

    public final MultipartPart getPart(int index) {
        return parts[index];
    }

    public static MultipartNotify parse(String text) throws ParseException {

        try {
            SipMessage message = SipMessage.parse(text);

            String startLine = message.getStartLine();
            if (!startLine.startsWith("NOTIFY")) {
                throw new ParseException("Not NOTIFY", 0);
            }

            String contentType = message.getHeader("Content-Type");
            // The lazy group stops at the first closing quote, so boundary="b1" gives b1; an
            // unquoted boundary does not match and boundary stays null.
            String regex = String.format("%s=\"(.+?)\"", "boundary");
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(contentType);
            boolean result = m.find();
            int c = m.groupCount();
            String boundary = (result && c > 0) ? m.group(1) : null;

            MultipartPart[] parts = splitParts(message.getBody(), boundary);

            return new MultipartNotify(message, parts);
        } catch (ParseException e) {
            throw e;
        } catch (Exception e) {
            // Other exceptions, such as an index error from a part without a blank line, are
            // rethrown as ParseException with offset 0.
            throw new ParseException(e.toString(), 0);
        }
    }

    private static MultipartPart[] splitParts(String body, String boundaryString) {
        ArrayList<String> partStrings = new ArrayList<String>(5);

        String boundaryStart = String.format("--%s\r\n", boundaryString);
        String boundaryEnd = String.format("--%s--", boundaryString);
        int start = 0;
        int end;
        int bodyLen = body.length() - 1;

        // Each part runs from the end of a "--b1" CRLF delimiter to the next such delimiter or to
        // the closing "--b1--"; a delimiter with neither after it ends the loop and its text is
        // dropped.
        while ((start = body.indexOf(boundaryStart, start)) >= 0 && start < bodyLen) {
            end = body.indexOf(boundaryStart, start + 1);
            if (end < 0) {
                end = body.indexOf(boundaryEnd, start + 1);
                if (end < 0) {
                    break;
                }
            }
            // Example: for body "--b1" CRLF "H: v" CRLF CRLF "X" CRLF "--b1--", the part is the 11
            // characters from index 6 up to the closing delimiter at 17, and its body keeps the
            // trailing CRLF after X.
            partStrings.add(body.substring(start + boundaryStart.length(), end));
            start = end;
        }

        MultipartPart[] parts = new MultipartPart[partStrings.size()];
        for (int i = 0; i < parts.length; i++) {
            String partString = partStrings.get(i);
            // Headers end at the first blank line; the body starts four characters later.
            int headerEnd = partString.indexOf("\r\n\r\n");
            String headerString = partString.substring(0, headerEnd);
            String bodyString = partString.substring(headerEnd + 4);
            Map<String, HeaderValue> headers = new HashMap<String, HeaderValue>();
            SipMessage.parseHeaders(headerString, headers);
            parts[i] = new MultipartPart(headers, bodyString);
        }

        return parts;
    }
}
