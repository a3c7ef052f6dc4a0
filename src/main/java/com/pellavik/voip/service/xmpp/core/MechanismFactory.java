package com.pellavik.voip.service.xmpp.core;

import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.service.xmpp.asmack.AsmackConnection;
import com.pellavik.voip.service.xmpp.auth.GoogleOAuth2Mechanism;
import com.pellavik.voip.service.xmpp.connection.AuthMechanism;
import com.pellavik.voip.service.xmpp.facebook.FacebookSaslMechanism;
import com.pellavik.voip.service.xmpp.livechat.LivechatConnection;

class MechanismFactory {

    public AuthMechanism createMechanism(Account account) {
        return account.getType() == AccountType.FACEBOOK ? new FacebookSaslMechanism(account) : account.getType() == AccountType.GOOGLE ? new GoogleOAuth2Mechanism(account) : account.getType() == AccountType.LIVECHAT ? new LivechatConnection(account) :  new AsmackConnection();
    }
}
