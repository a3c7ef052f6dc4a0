/*
 * Points the shared database repository at the XMPP message table, with its own type code and
 * prefix.
 */
package com.pellavik.voip.messages;

public class XmppMessageRepository extends DbMessageRepository {

    @Override
    protected String getTableName() {
        return "xmpp_messages";
    }

    @Override
    protected int getType() {
        return 1;
    }

    @Override
    protected String getPrefix() {
        return "xmpp";
    }

}
