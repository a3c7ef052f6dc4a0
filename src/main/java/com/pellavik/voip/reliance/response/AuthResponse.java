/*
 * Parses an authentication reply in its own XML namespace, capturing the access and support
 * numbers, balance, origin country, welcome text and broadcast notifications through element
 * listeners. After the base parse, any notifications gathered during the parse are appended to
 * those kept in settings, joined by '|', and saved. Getters expose the parsed values, with the
 * balance shown as currency plus a two-decimal amount.
 */
package com.pellavik.voip.reliance.response;

import android.sax.Element;
import android.sax.RootElement;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.settings.AppSettings;
import com.jalvatra.util.Logger;

import java.text.DecimalFormat;

public class AuthResponse extends BaseResponse
{
	private static final DecimalFormat amountFormat = new DecimalFormat("0.00");
	protected String supportNumber;
	protected String balanceCurrency;
	protected float balance;
	protected String accessNumber;
	String welcomeMessage;
	String originCountry;
	String userDefined1;
	/**
	 * Starts empty so appendNotification can add to it; entries are joined with '|'.
	 */
	protected String notifications = "";

	@Override
	String getNamespace()
	{
		return "Rnet_Frmwrk_Prof_MCMobileClient";
	}

	@Override
	protected RootElement buildRootElement(String text)
	{
		RootElement root = super.buildRootElement(text);

		root.getChild(getNamespace(), "access_number").setEndTextElementListener(new AccessNumberListener(this));
		root.getChild(getNamespace(), "support_number").setEndTextElementListener(new SupportNumberListener(this));
		root.getChild(getNamespace(), "balance_currency").setEndTextElementListener(new BalanceCurrencyListener(this));
		root.getChild(getNamespace(), "balance").setEndTextElementListener(new BalanceAmountListener(this));
		root.getChild(getNamespace(), "origin_country").setEndTextElementListener(new OriginCountryListener(this));
		root.getChild(getNamespace(), "broadcast_naf").setEndTextElementListener(new BroadcastNafListener(this));
		root.getChild(getNamespace(), "broadcast_country").setEndTextElementListener(new BroadcastCountryNotifyListener(this));
		root.getChild(getNamespace(), "broadcast_os").setEndTextElementListener(new BroadcastOsListener(this));

		Element welcomeElement = root.getChild(getNamespace(), "welcome_message");

		if (welcomeElement != null)
		{
			welcomeElement.setEndTextElementListener(new WelcomeListener(this));
		}

		Element userDefinedElement = root.getChild(getNamespace(), "user_defined1");

		if (userDefinedElement != null)
		{
			userDefinedElement.setEndTextElementListener(new AuthUserDefined1Listener(this));
		}

		return root;
	}

	/**
	 * Adds one notification and ignores null or blank text. A '|' goes in only when something is
	 * already stored, so adding "a" and then "b" to an empty value gives "a|b".
	 */
	public void appendNotification(String notification)
	{
		if (notification != null && notification.trim().length() > 0)
		{
			if (this.notifications != null)
			{
				if (this.notifications.trim().length() > 0)
				{
					this.notifications += "|";
				}

				this.notifications += notification;
			}
			else
			{
				this.notifications = notification;
			}
		}
	}

	@Override
	public void parse(String text)
	{
		super.parse(text);

		Logger.log("NOTIFICATIONS authentication last notifications: " + notifications);

		// Settings are written only when this parse collected notifications. For example, stored
		// "x" and new "a|b" save "x|a|b", while a stored value already ending in '|' gets no extra
		// separator.
		if (notifications != null && notifications.trim().length() > 0)
		{
			String fullNotifications = VippieApplication.getSettings().getNotifications();

			if (fullNotifications != null && fullNotifications.trim().length() > 0 && !fullNotifications.endsWith("|"))
			{
				fullNotifications += "|";
			}

			AppSettings settings = VippieApplication.getSettings().getSettingsEditor();

			settings.setStringSetting("settings_key_notifications", fullNotifications + notifications);

			settings.save();
		}
	}

	// Sums the '~'-separated amounts, skipping parts that are not numbers.
	final float parseAmount(String amount)
	{
		float result = 0;

		// An empty string gives 0. Otherwise each part is added in turn, so "1.5~2.5" gives 4.0,
		// and "2~x" gives 2.0 after logging the bad part.
		if (!"".equals(amount))
		{
			String[] amounts = amount.split("~");

			for (String part : amounts)
			{
				try
				{
					result += Float.parseFloat(part);
				}
				catch (NumberFormatException e)
				{
					Logger.logException(e);
				}
			}
		}

		return result;
	}

	public String getAccessNumber()
	{
		return accessNumber;
	}

	/**
	 * Puts the currency text, a space and the balance with two decimals, so a balance of 3.5 ends
	 * in "3.50".
	 */
	public String getBalance()
	{
		return balanceCurrency + " " + amountFormat.format(balance);
	}

	public String getOriginCountry()
	{
		return originCountry;
	}

	public String getSupportNumber()
	{
		return supportNumber;
	}

	public String getWelcomeMessage()
	{
		return welcomeMessage;
	}

	public String getUserDefined1()
	{
		return userDefined1;
	}
}
