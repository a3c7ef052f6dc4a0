/*
 * Supplies a fixed codec table to the codec module and pushes each codec's priority and type to
 * the SIP service. Before the codecs are applied, each codec's enabled flag is reloaded from the
 * account settings under a key derived from its name.
 */
package com.pellavik.voip.sip;

import android.content.Context;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.ISipService;
import com.pellavik.voip.settings.SettingValue;
import com.pellavik.voip.settings.AppSettings;
import com.jalvatra.sip.CodecInfo;
import com.jalvatra.sip.CodecsModule;
import com.jalvatra.sip.SipEngine;
import com.jalvatra.util.Logger;

public class SipCodecs extends CodecsModule {

    /**
     * Static, so every instance shares these objects and the enabled flags that applyEnabledState
     * writes into them.
     */
    private static final CodecInfo[] codecs = new CodecInfo[] {
        new CodecInfo( "G729", 4, 0, true ),
        new CodecInfo( "SILK/8000", 8, 0, true ),
        new CodecInfo( "GSM/8000", 1, 0, true ),
        new CodecInfo( "VP8/121", 8, 1, true ),
    };

    @Override
    public void start( SipEngine call ) {
        super.start( call );
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public CodecInfo[] getCodecs() {
        return codecs;
    }

    @Override
    public void applyCodecs() {

        // Enabled flags are refreshed first so the superclass apply step works from the current
        // settings.
        applyEnabledState( true );
        super.applyCodecs();

    }

    @Override
    public void applyCodec( CodecInfo codec ) {

        try {

            Logger.info( codec.getName() + " - priority: " + codec.getPriority() + " - type: " + codec.getType() );
            // Any exception from the service call is logged and not rethrown.
            getService().setCodecPriority( codec.getName(), codec.getPriority(), codec.getType() );

        } catch ( Exception e ) {
            Logger.logException( e );
        }

    }

    /**
     * With service false, restricted codecs are forced off. With true, as in the only call here,
     * every codec follows its setting, and a missing setting means disabled.
     */
    private void applyEnabledState( boolean service ) {

        AppSettings settings = VippieApplication.getAccountSettings().getSettingsEditor();

        for ( CodecInfo codec : codecs ) {

            boolean enabled = false;

            // restricted codecs are only enabled from their setting when requested
            if ( codec.isRestricted() ) {
                if ( service ) {

                    SettingValue settingValue = settings.getSetting( getSettingKey( codec ) );
                    enabled = settingValue != null ? settingValue.getBoolean() : false;

                }
            } else {

                SettingValue settingValue = settings.getSetting( getSettingKey( codec ) );
                enabled = settingValue != null ? settingValue.getBoolean() : false;

            }

            codec.setEnabled( enabled );

        }

    }

    private ISipService getService() {
        return SipManager.getService();
    }

    protected SipCodecs( Context context ) {
    }

    public String getSettingKey( CodecInfo codec ) {
        // For example, SILK/8000 becomes settings_key_SILK_8000.
        return ( "settings_key_" + codec.getName() ).replace( "/", "_" ).replace( "-", "_" );
    }

}
