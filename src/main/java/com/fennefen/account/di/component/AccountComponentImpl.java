/*
 * Builds the account module's object graph from a core AppComponent and hands out injectors for
 * its activities, fragments and service delegate. A Builder must receive the core component, while
 * the API and database modules fall back to defaults. The constructor wires every provider once.
 * Network, database and preference inputs come from the core component. The service, database,
 * DAO, repository and view model factory are memoized per component instance, and view models are
 * built fresh per request. Activity and fragment subcomponents read those shared providers, and
 * the nested user and sub components gather their builders into class-keyed dispatching injectors
 * injected into an AppLikeDelegate.
 */
package com.fennefen.account.di.component;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.fennefen.account.api.AccountService;
import com.fennefen.account.db.AccountDB;
import com.fennefen.account.db.dao.UserDao;
import com.fennefen.account.di.AccountDaoFactory;
import com.fennefen.account.di.AccountDbFactory;
import com.fennefen.account.di.AccountServiceFactory;
import com.fennefen.account.di.AccountViewModelFactory;
import com.fennefen.account.di.AccountViewModelFactoryCreator;
import com.fennefen.account.di.ApiModule;
import com.fennefen.account.di.DbModule;
import com.fennefen.account.di.LoginActivityModule.LoginActivitySubcomponent;
import com.fennefen.account.di.PersonInfoActivityModule.PersonInfoActivitySubcomponent;
import com.fennefen.account.di.ProfileFragmentModule.ProfileFragmentSubcomponent;
import com.fennefen.account.di.ServiceListFragmentModule.ServiceListFragmentSubcomponent;
import com.fennefen.account.repository.AccountRepository;
import com.fennefen.account.repository.AccountRepositoryFactory;
import com.fennefen.account.services.AccountServiceDelegate;
import com.fennefen.account.services.AccountServiceMembersInjector;
import com.fennefen.account.ui.BaseActivityMembersInjector;
import com.fennefen.account.ui.PersonalPageFragment;
import com.fennefen.account.ui.PersonalPageViewModel;
import com.fennefen.account.ui.PersonalPageViewModelFactory;
import com.fennefen.account.ui.login.LoginActivity;
import com.fennefen.account.ui.login.LoginActivityMembersInjector;
import com.fennefen.account.ui.login.LoginViewModel;
import com.fennefen.account.ui.login.LoginViewModelFactory;
import com.fennefen.account.ui.personinfo.PersonInfoActivity;
import com.fennefen.account.ui.personinfo.PersonInfoActivityMembersInjector;
import com.fennefen.account.ui.personinfo.PersonInfoViewModel;
import com.fennefen.account.ui.personinfo.PersonInfoViewModelFactory;
import com.fennefen.base.component.SubComponent;
import com.fennefen.core.applike.ActivityFragmentMembersInjector;
import com.fennefen.core.applike.AppLikeDelegate;
import com.fennefen.core.component.AppComponent;
import com.fennefen.core.di.module.UserModule;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Instances come only from Builder.build, since the constructor is private; every provider field
 * below is assigned once in initialize and never reassigned.
 */
public final class AccountComponentImpl implements ModuleAppComponent {
  /**
   * The four subcomponent builder providers are read both by the nested SubComponentImpl, which
   * puts them into its injector maps, and indirectly by the subcomponents they create.
   */
  private Provider<LoginActivitySubcomponent.Builder> loginActivitySubcomponentBuilderProvider;

  private Provider<PersonInfoActivitySubcomponent.Builder> personInfoActivitySubcomponentBuilderProvider;

  private Provider<ProfileFragmentSubcomponent.Builder> profileFragmentSubcomponentBuilderProvider;

  private Provider<ServiceListFragmentSubcomponent.Builder> serviceListFragmentSubcomponentBuilderProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<AccountService> accountServiceProvider;

  private Provider<Application> applicationProvider;

  private Provider<String> appCommonDbNameProvider;

  private Provider<AccountDB> accountDBProvider;

  private Provider<UserDao> userDaoProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<AccountRepository> accountRepositoryProvider;

  private Provider<LoginViewModel> loginViewModelProvider;

  private Provider<ViewModel> loginViewModelAsViewModelProvider;

  private Provider<PersonalPageViewModel> personalPageViewModelProvider;

  private Provider<ViewModel> personalPageAsViewModelProvider;

  private Provider<PersonInfoViewModel> personInfoViewModelProvider;

  private Provider<ViewModel> personInfoAsViewModelProvider;

  /**
   * Maps each view model class to the provider that builds it; the view model factory receives
   * this map and picks a provider by the requested class.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviderMap;

  private Provider<AccountViewModelFactory> accountViewModelFactoryProvider;

  /**
   * The assert only runs when assertions are enabled; build() is the sole caller and always passes
   * its own non-null builder.
   */
  private AccountComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments matters: each provider is built from providers assigned above it, so
   * moving a line up would pass a still-null field into a factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Unscoped: each get() returns a new builder, so every injected activity or fragment gets its
    // own subcomponent instead of one shared across instances.
    this.loginActivitySubcomponentBuilderProvider = new Factory<LoginActivitySubcomponent.Builder>() {
      @Override
      public LoginActivitySubcomponent.Builder get() {
        return new LoginActivitySubcomponentBuilderImpl();
      }
    };
    this.personInfoActivitySubcomponentBuilderProvider = new Factory<PersonInfoActivitySubcomponent.Builder>() {
      @Override
      public PersonInfoActivitySubcomponent.Builder get() {
        return new PersonInfoActivitySubcomponentBuilderImpl();
      }
    };
    this.profileFragmentSubcomponentBuilderProvider = new Factory<ProfileFragmentSubcomponent.Builder>() {
      @Override
      public ProfileFragmentSubcomponent.Builder get() {
        return new ProfileFragmentSubcomponentBuilderImpl();
      }
    };
    this.serviceListFragmentSubcomponentBuilderProvider = new Factory<ServiceListFragmentSubcomponent.Builder>() {
      @Override
      public ServiceListFragmentSubcomponent.Builder get() {
        return new ServiceListFragmentSubcomponentBuilderImpl();
      }
    };
    // Forwards to the core component on every get(); caching happens only in the DoubleCheck
    // wrapper around the service built from it.
    this.retrofitProvider = new RetrofitProvider(builder.coreComponent);
    // DoubleCheck memoizes the factory: the first get() creates the AccountService from the API
    // module and the core Retrofit, and later calls on this component return that same instance.
    this.accountServiceProvider =
        DoubleCheck.provider(AccountServiceFactory.create(builder.apiModule, retrofitProvider));
    this.applicationProvider = new ApplicationProvider(builder.coreComponent);
    this.appCommonDbNameProvider = new AppCommonDbNameProvider(builder.coreComponent);
    // One AccountDB per component, created lazily from the core Application and the database name
    // the core component supplies; the DAO below is memoized too and always comes from this single
    // database.
    this.accountDBProvider =
        DoubleCheck.provider(
            AccountDbFactory.create(builder.dbModule, applicationProvider, appCommonDbNameProvider));
    this.userDaoProvider =
        DoubleCheck.provider(AccountDaoFactory.create(builder.dbModule, accountDBProvider));
    // Not memoized here; each get() asks the core component again and rejects a null result.
    this.preferencesProvider = new SharedPreferencesProvider(builder.coreComponent);
    // A single repository per component, built from the memoized service and DAO plus the core
    // preferences; the login and person info view models and the service delegate injector all
    // draw from this same provider.
    this.accountRepositoryProvider =
        DoubleCheck.provider(
            AccountRepositoryFactory.create(accountServiceProvider, userDaoProvider, preferencesProvider));
    // Not wrapped in DoubleCheck, so each get() creates a new LoginViewModel; the no-op members
    // injector means no field injection runs after construction.
    this.loginViewModelProvider =
        LoginViewModelFactory.create(MembersInjectors.<LoginViewModel>noOp(), accountRepositoryProvider);
    // The raw cast only widens the generic type so the provider fits the ViewModel-valued map;
    // generics are erased, so nothing is checked at run time.
    this.loginViewModelAsViewModelProvider = (Provider) loginViewModelProvider;
    // Unlike the other two view models, this one is built without the repository.
    this.personalPageViewModelProvider =
        PersonalPageViewModelFactory.create(MembersInjectors.<PersonalPageViewModel>noOp());
    this.personalPageAsViewModelProvider = (Provider) personalPageViewModelProvider;
    this.personInfoViewModelProvider =
        PersonInfoViewModelFactory.create(MembersInjectors.<PersonInfoViewModel>noOp(), accountRepositoryProvider);
    this.personInfoAsViewModelProvider = (Provider) personInfoViewModelProvider;
    // The builder is sized for the three entries put below; a view model class missing from this
    // map has no provider for the factory to find.
    this.viewModelProviderMap =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3)
            .put(LoginViewModel.class, loginViewModelAsViewModelProvider)
            .put(PersonalPageViewModel.class, personalPageAsViewModelProvider)
            .put(PersonInfoViewModel.class, personInfoAsViewModelProvider)
            .build();
    // Memoized, so the same factory instance, and the same map, serves the login activity, person
    // info activity and personal page fragment injectors.
    this.accountViewModelFactoryProvider =
        DoubleCheck.provider(
            AccountViewModelFactoryCreator.create(MembersInjectors.<AccountViewModelFactory>noOp(), viewModelProviderMap));
  }

  @Override
  public UserComponent provideUserComponent(UserModule userModule) {
    return new UserComponentImpl(userModule);
  }

  private final class UserComponentImpl implements UserComponent {
    private final UserModule userModule;

    private UserComponentImpl(UserModule userModule) {
      // A null module fails here with a NullPointerException rather than later during injection.
      this.userModule = Preconditions.checkNotNull(userModule);
    }

    @Override
    public SubComponent provideSubComponent() {
      return new SubComponentImpl();
    }

    private final class SubComponentImpl implements SubComponent {
      private Provider<AndroidInjector.Factory<? extends Activity>> loginActivityBuilderProvider;

      private Provider<AndroidInjector.Factory<? extends Activity>> personInfoActivityBuilderProvider;

      private Provider<Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>> activityInjectorMapProvider;

      private Provider<DispatchingAndroidInjector<Activity>> activityInjector;

      private Provider<AndroidInjector.Factory<? extends Fragment>> profileFragmentBuilderProvider;

      private Provider<AndroidInjector.Factory<? extends Fragment>> serviceListFragmentBuilderProvider;

      private Provider<Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>> fragmentInjectorMapProvider;

      private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector;

      private MembersInjector<AppLikeDelegate> injector;

      private SubComponentImpl() {
        initialize();
      }

      @SuppressWarnings("unchecked")
      private void initialize() {
        // The subcomponent builders also serve as AndroidInjector factories, so the outer
        // providers are reused here under the wider type through raw casts.
        this.loginActivityBuilderProvider = (Provider) loginActivitySubcomponentBuilderProvider;
        this.personInfoActivityBuilderProvider = (Provider) personInfoActivitySubcomponentBuilderProvider;
        // Keys are the activity classes the dispatcher matches against; an activity of any class
        // not listed, here LoginActivity and PersonInfoActivity, has no factory in this map.
        this.activityInjectorMapProvider =
            MapProviderFactory.<Class<? extends Activity>, AndroidInjector.Factory<? extends Activity>>builder(2)
                .put(LoginActivity.class, loginActivityBuilderProvider)
                .put(PersonInfoActivity.class, personInfoActivityBuilderProvider)
                .build();
        // The dispatching injector looks up the injected object's class in this map, gets a fresh
        // subcomponent builder and runs that subcomponent's injection.
        this.activityInjector = DispatchingAndroidInjector_Factory.create(activityInjectorMapProvider);
        this.profileFragmentBuilderProvider = (Provider) profileFragmentSubcomponentBuilderProvider;
        this.serviceListFragmentBuilderProvider = (Provider) serviceListFragmentSubcomponentBuilderProvider;
        // AccountServiceDelegate sits in the Fragment-keyed map, so it is dispatched through the
        // same fragment injector as PersonalPageFragment.
        this.fragmentInjectorMapProvider =
            MapProviderFactory.<Class<? extends Fragment>, AndroidInjector.Factory<? extends Fragment>>builder(2)
                .put(PersonalPageFragment.class, profileFragmentBuilderProvider)
                .put(AccountServiceDelegate.class, serviceListFragmentBuilderProvider)
                .build();
        this.fragmentInjector = DispatchingAndroidInjector_Factory.create(fragmentInjectorMapProvider);
        // Both dispatchers are handed together to the delegate's injector, which is the only way
        // they leave this component.
        this.injector =
            ActivityFragmentMembersInjector.create(activityInjector, fragmentInjector);
      }

      @Override
      public void inject(AppLikeDelegate delegate) {
        injector.injectMembers(delegate);
      }
    }
  }

  /**
   * seedInstance must be called before build; the stored instance is only checked for presence and
   * is not passed into the subcomponent.
   */
  private final class ServiceListFragmentSubcomponentBuilderImpl extends ServiceListFragmentSubcomponent.Builder {
    private AccountServiceDelegate service;

    @Override
    public void seedInstance(AccountServiceDelegate service) {
      // A null argument throws a NullPointerException at once instead of reaching the must-be-set
      // check.
      this.service = Preconditions.checkNotNull(service);
    }

    @Override
    public AndroidInjector<AccountServiceDelegate> build() {
      return createSubcomponent();
    }

    /**
     * Throws IllegalStateException when seedInstance was never called; otherwise each call returns
     * a new subcomponent.
     */
    public ServiceListFragmentSubcomponent createSubcomponent() {
      if (service == null) {
        throw new IllegalStateException(AccountServiceDelegate.class.getCanonicalName() + " must be set");
      }
      return new ServiceListFragmentSubcomponentImpl(this);
    }
  }

  private final class ServiceListFragmentSubcomponentImpl implements ServiceListFragmentSubcomponent {
    private MembersInjector<AccountServiceDelegate> injector;

    private ServiceListFragmentSubcomponentImpl(ServiceListFragmentSubcomponentBuilderImpl builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ServiceListFragmentSubcomponentBuilderImpl builder) {
      // The delegate's injector receives the outer component's memoized repository provider, so
      // the delegate shares the repository with the view models.
      this.injector =
          AccountServiceMembersInjector.create(
              AccountComponentImpl.this.accountRepositoryProvider);
    }

    @Override
    public void inject(AccountServiceDelegate injectInstance) {
      injector.injectMembers(injectInstance);
    }
  }

  private final class ProfileFragmentSubcomponentBuilderImpl extends ProfileFragmentSubcomponent.Builder {
    private PersonalPageFragment fragment;

    @Override
    public void seedInstance(PersonalPageFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public AndroidInjector<PersonalPageFragment> build() {
      return createSubcomponent();
    }

    /**
     * Same contract as the other builders: a missing fragment fails here with
     * IllegalStateException.
     */
    public ProfileFragmentSubcomponent createSubcomponent() {
      if (fragment == null) {
        throw new IllegalStateException(PersonalPageFragment.class.getCanonicalName() + " must be set");
      }
      return new ProfileFragmentSubcomponentImpl(this);
    }
  }

  private final class ProfileFragmentSubcomponentImpl implements ProfileFragmentSubcomponent {
    private Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    private MembersInjector<PersonalPageFragment> injector;

    private ProfileFragmentSubcomponentImpl(ProfileFragmentSubcomponentBuilderImpl builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ProfileFragmentSubcomponentBuilderImpl builder) {
      // The raw cast exposes the memoized AccountViewModelFactory as a plain
      // ViewModelProvider.Factory provider, which the members injector expects.
      this.viewModelFactoryProvider = (Provider) AccountComponentImpl.this.accountViewModelFactoryProvider;
      // The fragment is injected through BaseActivityMembersInjector, which receives only the view
      // model factory provider.
      this.injector = BaseActivityMembersInjector.create(viewModelFactoryProvider);
    }

    @Override
    public void inject(PersonalPageFragment injectInstance) {
      injector.injectMembers(injectInstance);
    }
  }

  private final class PersonInfoActivitySubcomponentBuilderImpl extends PersonInfoActivitySubcomponent.Builder {
    private PersonInfoActivity activity;

    @Override
    public void seedInstance(PersonInfoActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public AndroidInjector<PersonInfoActivity> build() {
      return createSubcomponent();
    }

    /**
     * Fails with IllegalStateException when no activity was seeded; a seeded one yields a new
     * subcomponent per call.
     */
    public PersonInfoActivitySubcomponent createSubcomponent() {
      if (activity == null) {
        throw new IllegalStateException(PersonInfoActivity.class.getCanonicalName() + " must be set");
      }
      return new PersonInfoActivitySubcomponentImpl(this);
    }
  }

  private final class PersonInfoActivitySubcomponentImpl implements PersonInfoActivitySubcomponent {
    private Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    private MembersInjector<PersonInfoActivity> injector;

    private PersonInfoActivitySubcomponentImpl(PersonInfoActivitySubcomponentBuilderImpl builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PersonInfoActivitySubcomponentBuilderImpl builder) {
      // Reads the same memoized factory as the other two UI subcomponents, so all three see one
      // view model map.
      this.viewModelFactoryProvider = (Provider) AccountComponentImpl.this.accountViewModelFactoryProvider;
      this.injector = PersonInfoActivityMembersInjector.create(viewModelFactoryProvider);
    }

    @Override
    public void inject(PersonInfoActivity injectInstance) {
      injector.injectMembers(injectInstance);
    }
  }

  private final class LoginActivitySubcomponentBuilderImpl extends LoginActivitySubcomponent.Builder {
    private LoginActivity activity;

    @Override
    public void seedInstance(LoginActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public AndroidInjector<LoginActivity> build() {
      return createSubcomponent();
    }

    /**
     * Fails with IllegalStateException when no activity was seeded; a seeded one yields a new
     * subcomponent per call.
     */
    public LoginActivitySubcomponent createSubcomponent() {
      if (activity == null) {
        throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
      }
      return new LoginActivitySubcomponentImpl(this);
    }
  }

  private final class LoginActivitySubcomponentImpl implements LoginActivitySubcomponent {
    private Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    private MembersInjector<LoginActivity> injector;

    private LoginActivitySubcomponentImpl(LoginActivitySubcomponentBuilderImpl builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LoginActivitySubcomponentBuilderImpl builder) {
      // Shares the memoized factory, so a LoginViewModel is requested by class from the same map
      // as the others.
      this.viewModelFactoryProvider = (Provider) AccountComponentImpl.this.accountViewModelFactoryProvider;
      this.injector = LoginActivityMembersInjector.create(viewModelFactoryProvider);
    }

    @Override
    public void inject(LoginActivity injectInstance) {
      injector.injectMembers(injectInstance);
    }
  }

  public static final class Builder {
    private ApiModule apiModule;

    private DbModule dbModule;

    private AppComponent coreComponent;

    private Builder() {
    }

    /**
     * Missing API or database modules are replaced by new default instances, but the core
     * component has no default; build then passes this builder to the constructor, which wires all
     * providers.
     */
    public ModuleAppComponent build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (dbModule == null) {
        this.dbModule = new DbModule();
      }
      if (coreComponent == null) {
        // Thrown when coreComponent(...) was never called, since every core-backed provider would
        // otherwise hold a null component.
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AccountComponentImpl(this);
    }

    /**
     * Each setter rejects null immediately, so a module can be left unset for its default but
     * never set to null.
     */
    public Builder dbModule(DbModule dbModule) {
      this.dbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder coreComponent(AppComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }
  }

  /**
   * Bridges a core-component method to a Provider; the other three adapters below follow the same
   * pattern for the database name, Application and Retrofit.
   */
  private static class SharedPreferencesProvider implements Provider<SharedPreferences> {
    private final AppComponent appComponent;

    SharedPreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPreferences get() {
      return provide();
    }

    public SharedPreferences provide() {
      // The core component is called on every get(); a null result throws a NullPointerException
      // with the message given here.
      return Preconditions.checkNotNull(appComponent.provideSharePreference(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppCommonDbNameProvider implements Provider<String> {
    private final AppComponent appComponent;

    AppCommonDbNameProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public String get() {
      return provide();
    }

    public String provide() {
      return Preconditions.checkNotNull(appComponent.provideAppCommonDbName(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return provide();
    }

    public Application provide() {
      return Preconditions.checkNotNull(appComponent.provideApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    RetrofitProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      return provide();
    }

    public Retrofit provide() {
      return Preconditions.checkNotNull(appComponent.provideMainRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
