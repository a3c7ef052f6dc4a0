/*
 * Picks the session class from the account type: Facebook, Google and live-chat accounts each get
 * their own connection class, and any other type gets an AsmackConnection.
 */
package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.service.xmpp.asmack.AsmackConnection;
import com.pellavik.voip.service.xmpp.auth.GoogleConnection;
import com.pellavik.voip.service.xmpp.connection.XmppSession;
import com.pellavik.voip.service.xmpp.facebook.FacebookConnection;
import com.pellavik.voip.service.xmpp.livechat.LivechatConnection;

class SessionFactory {

    public XmppSession createSession(Account account) {
        // Unlike the three typed connections, the AsmackConnection fallback is built without the
        // account.
        return account.getType() == AccountType.FACEBOOK ? new FacebookConnection(account) : account.getType() == AccountType.GOOGLE ? new GoogleConnection(account) : account.getType() == AccountType.LIVECHAT ? new LivechatConnection(account) :  new AsmackConnection();
    }
}
