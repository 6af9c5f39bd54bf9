/*
 * Fills the seven injected fields of InitialActivity for the Dagger 1 object graph, and can also
 * build a new instance with those fields set. The linker first calls attach, which looks up one
 * binding per field by its fully qualified type key. getDependencies then reports all seven as
 * members-injection dependencies so the graph can check and link them. After that, get constructs
 * the activity and hands it to injectMembers, which copies each binding's current value into the
 * matching field.
 */
package com.evtetec.disneymoviesanywhere_goo.ui;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduTrackDataController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class InitialActivity$$InjectAdapter extends Binding<InitialActivity> implements Provider<InitialActivity>, MembersInjector<InitialActivity> {
    /**
     * Each field holds the resolved binding for the same-named InitialActivity field; all stay
     * null until attach runs, so get or injectMembers called earlier would throw
     * NullPointerException.
     */
    private Binding<DMAAnalytics> mAnalytics;
    private Binding<DMAConsumerPlatform> mConsumerPlatform;
    private Binding<DMADomainPlatform> mDomainPlatform;
    private Binding<DMAEnvironment> mEnvironment;
    private Binding<DMASession> mSession;
    private Binding<DMASunsetFeatures> mSunsetFeatures;
    private Binding<VuduTrackDataController> mVuduTrackData;

    public InitialActivity$$InjectAdapter() {
        // The first key is used when the activity is requested as a dependency and the second when
        // only its fields are injected; false marks the binding as not a singleton, so each get
        // call builds a new activity.
        super("com.evtetec.disneymoviesanywhere_goo.ui.InitialActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.InitialActivity", false, InitialActivity.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        // Keys are the exact type names with no qualifier, and InitialActivity is passed as the
        // class that requires them.
        this.mEnvironment = (Binding) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", InitialActivity.class, getClass().getClassLoader());
        this.mAnalytics = (Binding) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", InitialActivity.class, getClass().getClassLoader());
        this.mConsumerPlatform = (Binding) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", InitialActivity.class, getClass().getClassLoader());
        this.mDomainPlatform = (Binding) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", InitialActivity.class, getClass().getClassLoader());
        this.mSession = (Binding) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", InitialActivity.class, getClass().getClassLoader());
        this.mVuduTrackData = (Binding) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduTrackDataController", InitialActivity.class, getClass().getClassLoader());
        this.mSunsetFeatures = (Binding) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", InitialActivity.class, getClass().getClassLoader());
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.mEnvironment);
        injectMembersBindings.add(this.mAnalytics);
        injectMembersBindings.add(this.mConsumerPlatform);
        injectMembersBindings.add(this.mDomainPlatform);
        injectMembersBindings.add(this.mSession);
        injectMembersBindings.add(this.mVuduTrackData);
        injectMembersBindings.add(this.mSunsetFeatures);
    }

    @Override // javax.inject.Provider, dagger.internal.Binding
    public InitialActivity get() {
        InitialActivity result = new InitialActivity();
        injectMembers(result);
        return result;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(InitialActivity object) {
        // Writes straight into the activity's package-private fields, so this class must stay in
        // InitialActivity's package; the order of the gets matches attach, but nothing depends on
        // it.
        object.mEnvironment = this.mEnvironment.get();
        object.mAnalytics = this.mAnalytics.get();
        object.mConsumerPlatform = this.mConsumerPlatform.get();
        object.mDomainPlatform = this.mDomainPlatform.get();
        object.mSession = this.mSession.get();
        object.mVuduTrackData = this.mVuduTrackData.get();
        object.mSunsetFeatures = this.mSunsetFeatures.get();
    }
}
