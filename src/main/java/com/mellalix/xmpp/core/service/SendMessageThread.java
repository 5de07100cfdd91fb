/*
 * A thread that wraps a from address, a to address and a body in a MessagePacket, then sends it
 * over the service's current connection.
 */
package com.mellalix.xmpp.core.service;

import com.mellalix.xmpp.core.model.MessagePacket;

/**
 * 消息发送线程.
 */
class SendMessageThread extends Thread {

    final ImService service;

    SendMessageThread(ImService imservice, String from, String to, String body) {
        super();
        service = imservice;
        from_ = from;
        to_ = to;
        body_ = body;
    }

    public void run() {
        MessagePacket packet = new MessagePacket();
        packet.setFrom(from_);
        packet.setTo(to_);
        packet.setContent(body_);
        // Send failures are only printed; the caller gets no result back, so delivery is not
        // confirmed here.
        try {
            service.connection.sendPacket(packet);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Set once in the constructor and read in run, so each thread sends exactly one packet.
     */
    private final String from_;
    private final String to_;
    private final String body_;
}
