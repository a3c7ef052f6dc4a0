/*
 * Builds one process-wide set of feature implementations and hands out the balance provider and
 * activation handler through FeatureProvider. getInstance creates the registry lazily, and the
 * private constructor calls one factory per feature. Each factory picks its class with a switch
 * over a local implementation number fixed in the code, so changing a feature means editing that
 * number. The activation handler is built before the basic feature because the basic feature can
 * reuse it.
 */
package com.pellavik.voip.features;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.activation.ActivationHandler;
import com.pellavik.voip.activation.BasicActivationHandler;
import com.pellavik.voip.activation.CodeActivationHandler;
import com.pellavik.voip.activation.DefaultActivationHandler;
import com.pellavik.voip.activation.FallbackActivationHandler;
import com.pellavik.voip.activation.OperatorCodeActivationHandler;
import com.pellavik.voip.activation.SimpleActivationHandler;
import com.pellavik.voip.features.balance.BalanceProvider;
import com.pellavik.voip.features.balance.DefaultBalance;
import com.pellavik.voip.features.balance.PortaBalance;
import com.pellavik.voip.features.balance.VpsBalance;
import com.pellavik.voip.features.basic.BasicFeature;
import com.pellavik.voip.features.basic.BasicFeatureImpl;
import com.pellavik.voip.features.callback.Callback;
import com.pellavik.voip.features.callback.CallbackImpl;
import com.pellavik.voip.features.checkrate.CheckRate;
import com.pellavik.voip.features.checkrate.CheckRateImpl;
import com.pellavik.voip.features.checkrate.CheckRateNoop;
import com.pellavik.voip.features.extended.ExtendedFeature;
import com.pellavik.voip.features.extended.ExtendedFeatureDefault;
import com.pellavik.voip.features.extended.ExtendedFeatureImpl;

public class FeatureRegistry implements FeatureProvider {

	private static FeatureProvider instance = null;

	private BalanceProvider balance;
	private CheckRate checkRate;
	private Callback callback;
	private ActivationHandler activationHandler;
	private ExtendedFeature extendedFeature;
	private BasicFeature basicFeature;

	public static FeatureProvider getInstance() {
		// The check and the creation both run under the class lock, so two threads calling at once
		// cannot build two registries; by the time instance is returned it is non-null.
		synchronized (FeatureRegistry.class) {
			if (instance == null) {
				instance = new FeatureRegistry();
			}
		}

		return instance;
	}

	private FeatureRegistry() {
		balance = createBalance();
		checkRate = createCheckRate();
		callback = createCallback();
		activationHandler = createActivationHandler();
		extendedFeature = createExtendedFeature();
		basicFeature = createBasicFeature();
	}

	@Override
	public BalanceProvider getBalanceProvider() {
		return balance;
	}

	@Override
	public ActivationHandler getActivationHandler() {
		return activationHandler;
	}

	private BalanceProvider createBalance() {
		// Implementation 2 selects DefaultBalance; 1 builds a VpsBalance on the SIP manager and 3
		// a PortaBalance, while a number with no case leaves the result null.
		int implementation = 2;

		BalanceProvider balance = null;
		switch (implementation) {
		case 1:
			balance = new VpsBalance(VippieApplication.getSipManager());
			break;
		case 2:
			balance = new DefaultBalance();
			break;
		case 3:
			balance = new PortaBalance();
			break;
		}
		return balance;
	}

	private CheckRate createCheckRate() {
		// With 0 no case matches, so checkRate stays null; 1 chooses the SIP-backed implementation
		// and 2 the no-op one.
		int implementation = 0;

		CheckRate checkRate = null;
		switch (implementation) {
		case 1:
			checkRate = new CheckRateImpl(VippieApplication.getSipManager());
			break;
		case 2:
			checkRate = new CheckRateNoop();
			break;
		}
		return checkRate;
	}

	private Callback createCallback() {
		// 0 matches no case, so callback is null; only 1 builds a CallbackImpl.
		int implementation = 0;

		Callback callback = null;
		switch (implementation) {
		case 1:
			callback = new CallbackImpl();
			break;
		}
		return callback;
	}

	private ActivationHandler createActivationHandler() {
		// The default branch always yields a handler: 0 and any unlisted number give
		// FallbackActivationHandler, 1 to 6 select the others, and 3 is the default handler built
		// with true.
		int implementation = 0;

		ActivationHandler handler;
		switch (implementation) {
		case 1:
			handler = new BasicActivationHandler();
			break;
		case 2:
			handler = new DefaultActivationHandler();
			break;
		case 3:
			handler = new DefaultActivationHandler(true);
			break;
		case 4:
			handler = new OperatorCodeActivationHandler();
			break;
		case 5:
			handler = new SimpleActivationHandler();
			break;
		case 6:
			handler = new CodeActivationHandler();
			break;
		default:
			handler = new FallbackActivationHandler();
			break;
		}
		return handler;
	}

	private ExtendedFeature createExtendedFeature() {
		// Only 4 picks ExtendedFeatureImpl; 0 and every other number give ExtendedFeatureDefault.
		int implementation = 0;

		ExtendedFeature feature;
		switch (implementation) {
		case 4:
			feature = new ExtendedFeatureImpl();
			break;
		default:
			feature = new ExtendedFeatureDefault();
			break;
		}
		return feature;
	}

	private BasicFeature createBasicFeature() {
		int implementation = 0;

		BasicFeature feature;
		switch (implementation) {
		case 4:
			// Case 4 reuses the already built activation handler, so it needs
			// createActivationHandler to have chosen 4 too; any other handler makes this cast
			// throw ClassCastException.
			feature = (OperatorCodeActivationHandler) getActivationHandler();
			break;
		default:
			feature = new BasicFeatureImpl();
			break;
		}
		return feature;
	}
}
