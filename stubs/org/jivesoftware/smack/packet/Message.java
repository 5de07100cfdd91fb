/*
 * Stand-in for the modified smack 3.x Message that the chat code was written against (the fork is
 * not served). It keeps the members of smack 3.2.1's Message that smack, smackx and this app use,
 * and adds the fork's members. Those are read from, and written as, child elements of the message:
 *   <time>..</time>, <servertime>..</servertime>, <title>..</title>, <fromname>..</fromname>,
 *   <type id="demand id">text|audio|image|location|consult</type>, <info image="logo url">nick name</info>
 *   (all in the stream namespace jabber:client), <demand xmlns="jabber:iq:demand" id=".." action="confirm"/>,
 *   <request xmlns="urn:xmpp:receipts"/> and <received xmlns="urn:xmpp:receipts" id="message id"/>.
 * PacketParserUtils hands these elements to ElementProvider, registered with ProviderManager below.
 */
package org.jivesoftware.smack.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class Message extends Packet {

    private static final String CLIENT = "jabber:client";
    private static final String RECEIPTS = "urn:xmpp:receipts";
    private static final String DEMAND = "jabber:iq:demand";

    static {
        ElementProvider provider = new ElementProvider();
        ProviderManager manager = ProviderManager.getInstance();
        for (String name : new String[] {"time", "servertime", "title", "fromname", "type", "info"}) {
            manager.addExtensionProvider(name, CLIENT, provider);
        }
        manager.addExtensionProvider("demand", DEMAND, provider);
        manager.addExtensionProvider("request", RECEIPTS, provider);
        manager.addExtensionProvider("received", RECEIPTS, provider);
    }

    private Type type = Type.normal;
    private String thread;
    private String language;
    private final List<Subject> subjects = new ArrayList<Subject>();
    private final List<Body> bodies = new ArrayList<Body>();

    public Message() {
    }

    public Message(String to) {
        setTo(to);
    }

    public Message(String to, Type type) {
        setTo(to);
        setType(type);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        if (type == null) {
            throw new IllegalArgumentException("Type cannot be null.");
        }
        this.type = type;
    }

    public String getSubject() {
        return getSubject(null);
    }

    public String getSubject(String language) {
        String lang = determineLanguage(language);
        for (Subject subject : subjects) {
            if (lang.equals(subject.language)) {
                return subject.subject;
            }
        }
        return null;
    }

    public void setSubject(String subject) {
        String lang = determineLanguage(null);
        for (Subject old : new ArrayList<Subject>(subjects)) {
            if (lang.equals(old.language)) {
                subjects.remove(old);
            }
        }
        if (subject != null) {
            addSubject(null, subject);
        }
    }

    public Subject addSubject(String language, String subject) {
        Subject added = new Subject(determineLanguage(language), subject);
        subjects.add(added);
        return added;
    }

    public String getBody() {
        return getBody(null);
    }

    public String getBody(String language) {
        String lang = determineLanguage(language);
        for (Body body : bodies) {
            if (lang.equals(body.language)) {
                return body.message;
            }
        }
        return null;
    }

    public void setBody(String body) {
        String lang = determineLanguage(null);
        for (Body old : new ArrayList<Body>(bodies)) {
            if (lang.equals(old.language)) {
                bodies.remove(old);
            }
        }
        if (body != null) {
            addBody(null, body);
        }
    }

    public Body addBody(String language, String body) {
        Body added = new Body(determineLanguage(language), body);
        bodies.add(added);
        return added;
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    private String determineLanguage(String lang) {
        if (lang == null || "".equals(lang)) {
            lang = language;
        }
        return lang == null ? getDefaultLanguage() : lang;
    }

    // ---- the fork's members ----

    public String getTime() {
        return text("time");
    }

    public void setTime(String time) {
        put(new Element("time", CLIENT, time));
    }

    public String getServertime() {
        return text("servertime");
    }

    public String getTitle() {
        return text("title");
    }

    public void setFromname(String fromname) {
        put(new Element("fromname", CLIENT, fromname));
    }

    /** Sender's name (element text) and logo (image attribute) from the info element. */
    public Info getInfo() {
        Element element = find("info");
        Info info = new Info();
        if (element != null) {
            info.nickName = element.text;
            info.logoUrl = element.attributes.get("image");
        }
        return info;
    }

    /** Kind of the message (type element text) and the demand it belongs to (id attribute). */
    public ContentType getContentType() {
        Element element = find("type");
        ContentType contentType = new ContentType();
        if (element != null) {
            contentType.type = ContentType.ContentTypeEnum.fromValue(element.text);
            contentType.demandId = element.attributes.get("id");
        }
        return contentType;
    }

    public Demand getDemand() {
        Element element = find("demand");
        return element == null ? null : new Demand(element.attributes.get("id"),
                Demand.DemandMessageAction.fromValue(element.attributes.get("action")));
    }

    public boolean isRequestReceipt() {
        return find("request") != null;
    }

    public boolean isReceipts() {
        return find("received") != null;
    }

    public String getReceiptId() {
        Element element = find("received");
        if (element == null) {
            return null;
        }
        String id = element.attributes.get("id");
        return id == null ? getPacketID() : id;
    }

    private Element find(String name) {
        for (PacketExtension extension : getExtensions()) {
            if (extension instanceof Element && name.equals(extension.getElementName())) {
                return (Element) extension;
            }
        }
        return null;
    }

    private String text(String name) {
        Element element = find(name);
        return element == null ? null : element.text;
    }

    private void put(Element element) {
        Element old = find(element.name);
        if (old != null) {
            removeExtension(old);
        }
        if (element.text != null) {
            addExtension(element);
        }
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder("<message");
        if (getXmlns() != null) {
            buf.append(" xmlns=\"").append(getXmlns()).append("\"");
        }
        if (language != null) {
            buf.append(" xml:lang=\"").append(language).append("\"");
        }
        if (getPacketID() != null) {
            buf.append(" id=\"").append(getPacketID()).append("\"");
        }
        if (getTo() != null) {
            buf.append(" to=\"").append(StringUtils.escapeForXML(getTo())).append("\"");
        }
        if (getFrom() != null) {
            buf.append(" from=\"").append(StringUtils.escapeForXML(getFrom())).append("\"");
        }
        if (type != Type.normal) {
            buf.append(" type=\"").append(type).append("\"");
        }
        buf.append(">");
        String defaultLang = determineLanguage(null);
        for (Subject subject : subjects) {
            appendText(buf, "subject", subject.language, defaultLang, subject.subject);
        }
        for (Body body : bodies) {
            appendText(buf, "body", body.language, defaultLang, body.message);
        }
        if (thread != null) {
            buf.append("<thread>").append(thread).append("</thread>");
        }
        if (type == Type.error && getError() != null) {
            buf.append(getError().toXML());
        }
        buf.append(getExtensionsXML());
        buf.append("</message>");
        return buf.toString();
    }

    private static void appendText(StringBuilder buf, String name, String lang, String defaultLang, String text) {
        buf.append("<").append(name);
        if (!lang.equals(defaultLang)) {
            buf.append(" xml:lang=\"").append(lang).append("\"");
        }
        buf.append(">").append(StringUtils.escapeForXML(text)).append("</").append(name).append(">");
    }

    public static class Subject {
        private final String language;
        private final String subject;

        private Subject(String language, String subject) {
            this.language = language;
            this.subject = subject;
        }

        public String getLanguage() {
            return language;
        }

        public String getSubject() {
            return subject;
        }
    }

    public static class Body {
        private final String language;
        private final String message;

        private Body(String language, String message) {
            this.language = language;
            this.message = message;
        }

        public String getLanguage() {
            return language;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum Type {
        normal, chat, groupchat, headline, error;

        public static Type fromString(String name) {
            try {
                return valueOf(name);
            } catch (Exception e) {
                return normal;
            }
        }
    }

    public static class Info {
        public String nickName;
        public String logoUrl;
    }

    public static class ContentType {
        public ContentTypeEnum type;
        public String demandId;

        public enum ContentTypeEnum {
            TEXT, AUDIO, IMAGE, LOCATION, CONSULT;

            static ContentTypeEnum fromValue(String value) {
                for (ContentTypeEnum kind : values()) {
                    if (kind.name().equalsIgnoreCase(value)) {
                        return kind;
                    }
                }
                return null;
            }
        }
    }

    public static class Demand {
        private final String id;
        private final DemandMessageAction action;

        Demand(String id, DemandMessageAction action) {
            this.id = id;
            this.action = action;
        }

        public String getId() {
            return id;
        }

        public DemandMessageAction getAction() {
            return action;
        }

        public enum DemandMessageAction {
            ACTION_CONFIRM("confirm");

            private final String value;

            DemandMessageAction(String value) {
                this.value = value;
            }

            static DemandMessageAction fromValue(String value) {
                for (DemandMessageAction action : values()) {
                    if (action.value.equals(value)) {
                        return action;
                    }
                }
                return null;
            }
        }
    }

    /** One child element of a message: its attributes and its own text. */
    public static class Element implements PacketExtension {
        final String name;
        final String namespace;
        final Map<String, String> attributes = new LinkedHashMap<String, String>();
        String text;

        Element(String name, String namespace, String text) {
            this.name = name;
            this.namespace = namespace;
            this.text = text;
        }

        public String getElementName() {
            return name;
        }

        public String getNamespace() {
            return namespace;
        }

        public String toXML() {
            StringBuilder buf = new StringBuilder("<").append(name);
            if (!CLIENT.equals(namespace)) {
                buf.append(" xmlns=\"").append(namespace).append("\"");
            }
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                buf.append(" ").append(attribute.getKey()).append("=\"")
                        .append(StringUtils.escapeForXML(attribute.getValue())).append("\"");
            }
            if (text == null || text.length() == 0) {
                return buf.append("/>").toString();
            }
            return buf.append(">").append(StringUtils.escapeForXML(text)).append("</").append(name).append(">").toString();
        }
    }

    /** Reads an element's attributes and own text; the parser is left on its end tag. */
    public static class ElementProvider implements PacketExtensionProvider {
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            Element element = new Element(parser.getName(), parser.getNamespace(), null);
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            int depth = parser.getDepth();
            int event = parser.next();
            while (event != XmlPullParser.END_TAG || parser.getDepth() > depth) {
                if (event == XmlPullParser.TEXT && parser.getDepth() == depth) {
                    text.append(parser.getText());
                }
                event = parser.next();
            }
            element.text = text.toString();
            return element;
        }
    }
}
