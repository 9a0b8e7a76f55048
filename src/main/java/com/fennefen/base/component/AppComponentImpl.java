/*
 * Wires the app's dependency graph in two layers on top of a parent AppComponent, which supplies
 * two Retrofit instances, the Application and a common database name. The outer component builds
 * its app-wide singletons once: the API services, the common database and its DAOs, and the ad,
 * feature and goods repositories. provideUserComponent builds a per-user graph from the userId in
 * a UserModule: the user database, its DAOs, the user repositories, and twelve view model
 * providers gathered into one ViewModelFactory. provideSubComponent on that graph yields
 * dispatching injectors keyed by activity or fragment class, whose builders seed a screen and
 * inject it, mostly with that ViewModelFactory. The Builder must receive the parent component
 * before build().
 */
package com.fennefen.base.component;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.support.v4.app.Fragment;

import com.fennefen.base.api.AdApiService;
import com.fennefen.base.api.CouponsApiService;
import com.fennefen.base.api.GoodsApiService;
import com.fennefen.base.api.OrderApiService;
import com.fennefen.base.api.OriginTextService;
import com.fennefen.base.api.UserReceiverAddressService;
import com.fennefen.base.db.CommonDb;
import com.fennefen.base.db.UserDb;
import com.fennefen.base.db.dao.ActiveDemandGoodsDao;
import com.fennefen.base.db.dao.AddressDao;
import com.fennefen.base.db.dao.BannerDao;
import com.fennefen.base.db.dao.CartGoodsDao;
import com.fennefen.base.db.dao.ClassificationDao;
import com.fennefen.base.db.dao.CollectGoodsInfoDao;
import com.fennefen.base.db.dao.CouponDao;
import com.fennefen.base.db.dao.FeaturedDao;
import com.fennefen.base.db.dao.GoodsInfoDao;
import com.fennefen.base.db.dao.OrderDao;
import com.fennefen.base.repository.AddressRepository;
import com.fennefen.base.repository.AddressRepositoryFactory;
import com.fennefen.base.repository.AdRepositoryFactory;
import com.fennefen.base.repository.FeatureRepositoryFactory;
import com.fennefen.base.repository.BannerRepository;
import com.fennefen.base.repository.CouponsRepository;
import com.fennefen.base.repository.CouponsRepositoryFactory;
import com.fennefen.base.repository.FeatureRepository;
import com.fennefen.base.repository.GoodsDetailRepositoryFactory;
import com.fennefen.base.repository.GoodsRepository;
import com.fennefen.base.repository.GoodsRepositoryFactory;
import com.fennefen.base.repository.OrderRepository;
import com.fennefen.base.repository.OrderRepositoryFactory;
import com.fennefen.base.repository.UserGoodsRepository;
import com.fennefen.base.di.module.AccountingCenterActivityModule;
import com.fennefen.base.di.module.AdApiServiceFactory;
import com.fennefen.base.di.module.ApiModule;
import com.fennefen.base.di.module.AppModule;
import com.fennefen.base.di.module.BrandDetailFragmentModule;
import com.fennefen.base.di.module.BrandFragmentModule;
import com.fennefen.base.di.module.BrandListActivityModule;
import com.fennefen.base.di.module.CollectGoodsListActivityModule;
import com.fennefen.base.di.module.BannerDaoFactory;
import com.fennefen.base.di.module.FeaturedDaoFactory;
import com.fennefen.base.di.module.ClassificationDaoFactory;
import com.fennefen.base.di.module.ActiveDemandGoodsDaoFactory;
import com.fennefen.base.di.module.GoodsInfoDaoFactory;
import com.fennefen.base.di.module.CommonDbFactory;
import com.fennefen.base.di.module.CouponFragmentModule;
import com.fennefen.base.di.module.CouponsApiServiceFactory;
import com.fennefen.base.di.module.DaoProvider1Factory;
import com.fennefen.base.di.module.DaoProvider2Factory;
import com.fennefen.base.di.module.DaoProvider3Factory;
import com.fennefen.base.di.module.DaoProvider5Factory;
import com.fennefen.base.di.module.DaoProvider6Factory;
import com.fennefen.base.di.module.GoodsApiServiceFactory;
import com.fennefen.base.di.module.GoodsCartFragmentModule;
import com.fennefen.base.di.module.GoodsInfoActivityModule;
import com.fennefen.base.di.module.GoodsListActivityModule;
import com.fennefen.base.di.module.GoodsMainListFragmentModule;
import com.fennefen.base.di.module.HomepageFragmentModule;
import com.fennefen.base.di.module.MainActivityModule;
import com.fennefen.base.di.module.OrderApiServiceFactory;
import com.fennefen.base.di.module.OrderListFragmentModule;
import com.fennefen.base.di.module.OriginTextServiceFactory;
import com.fennefen.base.di.module.PayOrderActivityModule;
import com.fennefen.base.di.module.PostReceiverAddressActivityModule;
import com.fennefen.base.di.module.ReceiverAddressFragmentModule;
import com.fennefen.base.di.module.ReceiverAddressListActivityModule;
import com.fennefen.base.di.module.SplashActivityModule;
import com.fennefen.base.di.module.UserDbFactory;
import com.fennefen.base.di.module.UserDbModule;
import com.fennefen.base.di.module.UserReceiverAddressServiceFactory;
import com.fennefen.base.di.module.ViewModelFactory;
import com.fennefen.base.di.module.ViewModelFactoryProvider;
import com.fennefen.base.di.module.WatchSelectorFragmentModule;
import com.fennefen.base.ui.MainActivity;
import com.fennefen.base.ui.MainActivityInjector;
import com.fennefen.watchstore.SplashActivity2;
import com.fennefen.base.ui.SplashActivityInjector;
import com.fennefen.base.ui.accountcenter.AccountingCenterActivity;
import com.fennefen.base.ui.accountcenter.AccountingCenterActivityInjector;
import com.fennefen.base.ui.accountcenter.AccountingCenterViewModel;
import com.fennefen.base.ui.accountcenter.AccountingCenterViewModelFactory;
import com.fennefen.base.ui.accountcenter.PayOrderActivity;
import com.fennefen.base.ui.accountcenter.PayOrderActivityInjector;
import com.fennefen.base.ui.accountcenter.PayOrderViewModel;
import com.fennefen.base.ui.accountcenter.PayOrderViewModelFactory;
import com.fennefen.base.ui.brandlist.BrandListActivity;
import com.fennefen.base.ui.brandlist.BrandListActivityInjector;
import com.fennefen.base.ui.brandlist.BrandListViewModel;
import com.fennefen.base.ui.brandlist.BrandListViewModelFactory;
import com.fennefen.base.ui.branddrawer.BrandDrawerFragment;
import com.fennefen.base.ui.branddrawer.BrandListFragment;
import com.fennefen.base.ui.branddrawer.BrandListFragmentInjector;
import com.fennefen.base.ui.collectgoodslist.CollectGoodsListActivity;
import com.fennefen.base.ui.collectgoodslist.CollectGoodsListActivityInjector;
import com.fennefen.base.ui.collectgoodslist.CollectGoodsListViewModel;
import com.fennefen.base.ui.collectgoodslist.CollectGoodsListViewModelFactory;
import com.fennefen.base.ui.coupon.CouponActivityInjector;
import com.fennefen.base.ui.coupon.CouponListFragment;
import com.fennefen.base.ui.coupon.CouponViewModel;
import com.fennefen.base.ui.coupon.CouponViewModelFactory;
import com.fennefen.base.ui.goodscart.GoodsCartFragment;
import com.fennefen.base.ui.goodscart.GoodsCartMembersInjector;
import com.fennefen.base.ui.goodscart.GoodsCartViewModel;
import com.fennefen.base.ui.goodscart.GoodsCartViewModelFactory;
import com.fennefen.base.ui.goodscart.data.GoodsCartPresenter;
import com.fennefen.base.ui.goodscart.data.GoodsCartPresenterFactory;
import com.fennefen.base.ui.goodsinfo.GoodsInfoActivity;
import com.fennefen.base.ui.goodsinfo.GoodsInfoActivityMembersInjector;
import com.fennefen.base.ui.goodsinfo.GoodsInfoViewModel;
import com.fennefen.base.ui.goodsinfo.GoodsInfoViewModelFactory;
import com.fennefen.base.ui.goodsinfo.presenter.GoodsInfoPresenterFactory;
import com.fennefen.base.ui.goodsinfo.presenter.GoodsInfoPresenter;
import com.fennefen.base.ui.goodslist.GoodsListActivity;
import com.fennefen.base.ui.goodslist.GoodsListActivityMembersInjector;
import com.fennefen.base.ui.goodsmainlist.GoodMainListActivityMembersInjector;
import com.fennefen.base.ui.goodsmainlist.GoodMainListFragment;
import com.fennefen.base.ui.goodsmainlist.GoodMainListViewModel;
import com.fennefen.base.ui.goodsmainlist.GoodMainListViewModelFactory;
import com.fennefen.base.ui.homepage.HomePageActivityMembersInjector;
import com.fennefen.base.ui.homepage.HomePageViewModel;
import com.fennefen.base.ui.homepage.HomePageViewModelFactory;
import com.fennefen.base.ui.homepage.HomeFragment;
import com.fennefen.base.ui.homepage.cards.HomePagePresenterFactory;
import com.fennefen.base.ui.orderlist.OrderListActivityMembersInjector;
import com.fennefen.base.ui.orderlist.OrderListFragment;
import com.fennefen.base.ui.orderlist.OrderListViewModel;
import com.fennefen.base.ui.orderlist.OrderListViewModelFactory;
import com.fennefen.base.ui.orderlist.factory.OrderListFactory;
import com.fennefen.base.ui.receiveraddresslist.IReceiverAddressServiceImpl;
import com.fennefen.base.ui.receiveraddresslist.PostReceiverAddressActivity;
import com.fennefen.base.ui.receiveraddresslist.PostReceiverAddressActivityMembersInjector;
import com.fennefen.base.ui.receiveraddresslist.ReceiverAddressListActivity;
import com.fennefen.base.ui.receiveraddresslist.ReceiverAddressListActivityMembersInjector;
import com.fennefen.base.ui.receiveraddresslist.ReceiverAddressServiceMembersInjector;
import com.fennefen.base.ui.receiveraddresslist.ReceiverAddressViewModel;
import com.fennefen.base.ui.receiveraddresslist.ReceiverAddressViewModelFactory;
import com.fennefen.base.ui.watchselector.WatchSelectorActivityMembersInjector;
import com.fennefen.base.ui.watchselector.WatchSelectorFragment;
import com.fennefen.base.ui.watchselector.WatchSelectorViewModel;
import com.fennefen.base.ui.watchselector.WatchSelectorViewModelFactory;
import com.fennefen.base.ui.watchselector.cards.WatchSelectorFactory;
import com.fennefen.core.applike.ActivityFragmentMembersInjector;
import com.fennefen.core.applike.AppLikeDelegate;
import com.fennefen.core.component.AppComponent;
import com.fennefen.core.di.module.UserIdFactory;
import com.fennefen.core.di.module.UserModule;
import com.fennefen.core.service.factory.ServiceFactory;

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
 * Only Builder can create this component. Its provider fields are assigned once, in initialize.
 * Inner user components later read them through AppComponentImpl.this, and nothing reassigns them
 * after construction. A field wrapped in DoubleCheck hands out one instance per AppComponentImpl.
 * The four bridge providers and goodsInfoPresenter are not wrapped, so they call through on every
 * get().
 */
public final class AppComponentImpl implements ModuleAppComponent {
  private Provider<CommonDb> commonDb;

  private Provider<String> commonDbName;

  private Provider<AdApiService> adApiService;

  /**
   * Main Retrofit from the parent component. Five API services are built on it: ads, goods,
   * receiver address, orders and coupons.
   */
  private Provider<Retrofit> retrofit;

  /**
   * Origin Retrofit from the parent component; only originTextService is built on it.
   */
  private Provider<Retrofit> secondRetrofit;

  private Provider<BannerDao> bannerDao;

  /**
   * Every user component also reads this provider to build its UserDb, so one Application provider
   * backs both the common database and each per-user database.
   */
  private Provider<Application> application;

  private Provider<BannerRepository> bannerRepository;

  private Provider<FeaturedDao> featuredDao;

  private Provider<FeatureRepository> featureRepository;

  private Provider<GoodsApiService> goodsApiService;

  private Provider<OriginTextService> originTextService;

  private Provider<ClassificationDao> classificationDao;

  private Provider<ActiveDemandGoodsDao> activeDemandGoodsDao;

  private Provider<GoodsInfoDao> goodsInfoDao;

  /**
   * Built by GoodsDetailRepositoryFactory and shared by all user components. Each user component
   * builds its own userGoodsRepository with GoodsRepositoryFactory from per-user DAOs.
   */
  private Provider<GoodsRepository> goodsRepository;

  private Provider<GoodsInfoPresenter> goodsInfoPresenter;

  /**
   * This service and the two after it are read only by user components, for the receiver address,
   * order and coupon repositories respectively.
   */
  private Provider<UserReceiverAddressService> userReceiverAddressService;

  private Provider<OrderApiService> orderApiService;

  private Provider<CouponsApiService> couponsApiService;

  /**
   * Private, so the only way in is Builder.build(), which has already defaulted the modules and
   * checked appComponent. initialize runs here, so every provider field is set before
   * provideUserComponent can read one.
   */
  private AppComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a new, empty Builder; builders share no state.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory stores the current value of the provider fields passed to it, so every input must
   * be assigned before its consumer. If a consumer came first, its factory would hold null and
   * fail on its first get(). For example, retrofit precedes adApiService and the four other
   * services built on it, and application and commonDbName precede commonDb.
   */
  private void initialize(final Builder builder) {
    // The bridge calls the parent on every get(). The DoubleCheck around each service below caches
    // that service's first successful result, so each of the five services reads the main Retrofit
    // once, not on every later use.
    this.retrofit = new RetrofitProvider(builder.appComponent);
    this.adApiService =
        DoubleCheck.provider(AdApiServiceFactory.create(builder.apiModule, retrofit));
    // Read here for CommonDb and later by each user component for its UserDb, through
    // AppComponentImpl.this.application.
    this.application = new ApplicationProvider(builder.appComponent);
    this.commonDbName = new CommonDbNameProvider(builder.appComponent);
    // CommonDb receives the application and the common DB name. It is built once for this component, and
    // every CommonDbDao factory below derives its DAO from this single instance.
    this.commonDb =
        DoubleCheck.provider(CommonDbFactory.create(builder.appModule, application, commonDbName));
    // Nothing is built yet: DoubleCheck runs BannerDaoFactory only on the first get(), and it
    // returns that same DAO on every later call.
    this.bannerDao = DoubleCheck.provider(BannerDaoFactory.create(builder.appModule, commonDb));
    // bannerRepository is built by AdRepositoryFactory from adApiService and bannerDao, which holds
    // the BannerDao from BannerDaoFactory.
    this.bannerRepository =
        DoubleCheck.provider(AdRepositoryFactory.create(adApiService, bannerDao));
    this.featuredDao = DoubleCheck.provider(FeaturedDaoFactory.create(builder.appModule, commonDb));
    // featuredDao holds the FeaturedDao and is also passed to goodsRepository. DoubleCheck makes both
    // repositories see the same DAO instance.
    this.featureRepository =
        DoubleCheck.provider(FeatureRepositoryFactory.create(adApiService, featuredDao));
    // The goodsRepository below and each user component's userGoodsRepository receive this same
    // scoped provider. Both therefore see one GoodsApiService instance.
    this.goodsApiService =
        DoubleCheck.provider(GoodsApiServiceFactory.create(builder.apiModule, retrofit));
    // Its only consumer is originTextService, which is why it is assigned just before it;
    // assigning it after that line would pass null into OriginTextServiceFactory.
    this.secondRetrofit = new SecondRetrofitProvider(builder.appComponent);
    this.originTextService =
        DoubleCheck.provider(OriginTextServiceFactory.create(builder.apiModule, secondRetrofit));
    // This DAO, activeDemandGoodsDao and goodsInfoDao are read only by goodsRepository, so all
    // three must be assigned before it.
    this.classificationDao = DoubleCheck.provider(ClassificationDaoFactory.create(builder.appModule, commonDb));
    this.activeDemandGoodsDao = DoubleCheck.provider(ActiveDemandGoodsDaoFactory.create(builder.appModule, commonDb));
    this.goodsInfoDao = DoubleCheck.provider(GoodsInfoDaoFactory.create(builder.appModule, commonDb));
    // Takes six inputs: two API services and four common-database DAOs, one of them the
    // featuredDao shared with featureRepository. Because it is scoped to this outer component, the
    // watch selector, goods info, goods main list and brand list view models of every user
    // component use this one instance.
    this.goodsRepository =
        DoubleCheck.provider(GoodsDetailRepositoryFactory.create(goodsApiService, originTextService, classificationDao, activeDemandGoodsDao,
            featuredDao, goodsInfoDao));
    // This has no inputs; each goods info view model gets its own presenter.
    this.goodsInfoPresenter = GoodsInfoPresenterFactory.create();
    this.userReceiverAddressService =
        DoubleCheck.provider(UserReceiverAddressServiceFactory.create(builder.apiModule, retrofit));
    this.orderApiService =
        DoubleCheck.provider(OrderApiServiceFactory.create(builder.apiModule, retrofit));
    this.couponsApiService =
        DoubleCheck.provider(CouponsApiServiceFactory.create(builder.apiModule, retrofit));
  }

  /**
   * Builds a new ActivityComponentImpl on every call and caches nothing. For example, two calls
   * give two user graphs with separate UserDb, DAOs, repositories and ViewModelFactory, even for
   * the same UserModule, while CommonDb and the outer repositories stay single. A null coreModule
   * fails in the constructor with NullPointerException.
   */
  @Override
  public UserComponent provideUserComponent(UserModule coreModule) {
    return new ActivityComponentImpl(coreModule);
  }

  // Graph scoped to one user: user database, DAOs, repositories and view models.
  private final class ActivityComponentImpl implements UserComponent {
    private Provider<HomePageViewModel> homePageViewModel;

    /**
     * This field and homePageViewModel hold the same object. A raw cast re-types it, because the
     * view model map needs Provider<ViewModel> and Provider<HomePageViewModel> is not a subtype of
     * that. The other ViewModel-typed fields follow the same pattern.
     */
    private Provider<ViewModel> homePageViewModelProvider;

    private Provider<GoodsCartViewModel> goodsCartViewModel;

    private Provider<GoodMainListViewModel> goodMainListViewModel;

    private Provider<ReceiverAddressViewModel> receiverAddressViewModel;

    private Provider<ViewModel> receiverAddressViewModelProvider;

    private Provider<WatchSelectorViewModel> watchSelectorViewModel;

    private Provider<ViewModel> goodsCartViewModelProvider;

    private Provider<GoodsInfoViewModel> goodsInfoViewModel;

    private Provider<AccountingCenterViewModel> accountingCenterViewModel;

    private Provider<ViewModel> accountingCenterViewModelProvider;

    private Provider<PayOrderViewModel> payOrderViewModel;

    private Provider<ViewModel> payOrderViewModelProvider;

    private Provider<ViewModel> goodsInfoViewModelProvider;

    private Provider<CollectGoodsListViewModel> collectGoodsListViewModel;

    private Provider<ViewModel> collectGoodsListViewModelProvider;

    private Provider<OrderListViewModel> orderListViewModel;

    private Provider<CouponViewModel> couponViewModel;

    private Provider<ViewModel> couponViewModelProvider;

    /**
     * Provides a map from each view model class to the provider that builds it. The map holds
     * twelve entries and is handed to ViewModelFactoryProvider.
     */
    private Provider<Map<Class<? extends android.arch.lifecycle.ViewModel>,Provider<android.arch.lifecycle.ViewModel>>> viewModelMap;

    /**
     * The one ViewModelFactory of this user component. Every screen injector reads it except the
     * IReceiverAddressServiceImpl injector and the BrandDrawerFragment injector.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private Provider<ViewModel> watchSelectorViewModelProvider;

    private Provider<ViewModel> goodMainListViewModelProvider;

    private Provider<ViewModel> brandListViewModelProvider;

    private Provider<BrandListViewModel> brandListViewModel;

    private Provider<OrderRepository> orderRepository;

    private Provider<ViewModel> orderListViewModelProvider;

    /**
     * A single value per user component, read by UserDbFactory and by four repositories: goods,
     * address, order and coupons.
     */
    private Provider<String> userId;

    private Provider<UserDb> userDb;

    private Provider<CartGoodsDao> cartGoodsDao;

    private Provider<CollectGoodsInfoDao> collectGoodsInfoDao;

    private Provider<UserGoodsRepository> userGoodsRepository;

    private Provider<GoodsCartPresenter> goodsCartPresenter;

    private Provider<AddressDao> receiverAddressDao;

    private Provider<AddressRepository> receiverAddressRepository;

    private Provider<OrderDao> orderDao;

    private Provider<CouponDao> couponDao;

    private Provider<CouponsRepository> couponRepository;

    /**
     * Builder providers for ten activity subcomponents and nine fragment subcomponents.
     * ActivityInjectorImpl copies all nineteen into its two dispatching maps.
     */
    private Provider<SplashActivityModule.SplashActivitySubcomponent.Builder> splashActivityBuilder;

    private Provider<MainActivityModule.MainActivitySubcomponent.Builder> mainActivityBuilder;

    private Provider<GoodsInfoActivityModule.GoodsInfoActivitySubcomponent.Builder> goodsInfoActivityBuilder;

    private Provider<BrandListActivityModule.BrandListActivitySubcomponent.Builder> brandListActivityBuilder;

    private Provider<ReceiverAddressListActivityModule.ReceiverAddressListActivitySubcomponent.Builder> receiverAddressListActivityBuilder;

    private Provider<PostReceiverAddressActivityModule.PostReceiverAddressActivitySubcomponent.Builder> postReceiverAddressActivityBuilder;

    private Provider<CollectGoodsListActivityModule.CollectGoodsListActivitySubcomponent.Builder> collectGoodsListActivityBuilder;

    private Provider<AccountingCenterActivityModule.AccountingCenterActivitySubcomponent.Builder> accountingCenterActivityBuilder;

    private Provider<PayOrderActivityModule.PayOrderActivitySubcomponent.Builder> payOrderActivityBuilder;

    private Provider<GoodsListActivityModule.GoodsListActivitySubcomponent.Builder> goodsListActivityBuilder;

    private Provider<HomepageFragmentModule.HomepageFragmentSubcomponent.Builder> homePageActivityBuilder;

    private Provider<WatchSelectorFragmentModule.WatchSelectorFragmentSubcomponent.Builder> watchSelectorActivityBuilder;

    private Provider<GoodsCartFragmentModule.GoodsCartFragmentSubcomponent.Builder> goodsCartActivityBuilder;

    private Provider<GoodsMainListFragmentModule.GoodsMainListFragmentSubcomponent.Builder> goodsMainListActivityBuilder;

    private Provider<BrandDetailFragmentModule.BrandDetailFragmentSubcomponent.Builder> brandDrawerFragmentBuilder;

    private Provider<BrandFragmentModule.BrandFragmentSubcomponent.Builder> brandListFragmentBuilder;

    private Provider<ReceiverAddressFragmentModule.ReceiverAddressFragmentSubcomponent.Builder> receiverAddressServiceBuilder;

    private Provider<OrderListFragmentModule.OrderListFragmentSubcomponent.Builder> orderListActivityBuilder;

    private Provider<CouponFragmentModule.CouponFragmentSubcomponent.Builder> couponActivityBuilder;

    /**
     * Feeds UserDbFactory and the five DAO factories: DaoProvider1, 2, 3, 5 and 6.
     */
    private final UserDbModule baseModule;

    /**
     * Read only to build userId, so the whole per-user graph depends on it through that one
     * provider.
     */
    private final UserModule coreModule;

    /**
     * This follows the same ordering rule as the outer initialize. Builder providers come first
     * because they depend on nothing. userId precedes userDb, and userDb precedes every DAO.
     * Each repository precedes the view models that take it. The view model map and its factory
     * come last because they read all twelve view model providers.
     */
    private void initialize() {
      // Each anonymous Factory returns a new builder on every get(). A builder holds state between
      // seedInstance and build, so one shared builder could mix the seeded instances of two
      // injections that are both in progress.
      this.splashActivityBuilder =
      new Factory<SplashActivityModule.SplashActivitySubcomponent.Builder>() {
        @Override
        public SplashActivityModule.SplashActivitySubcomponent.Builder get() {
          return new SplashActivityBuilder();
        }
      };
      this.mainActivityBuilder =
      new Factory<MainActivityModule.MainActivitySubcomponent.Builder>() {
        @Override
        public MainActivityModule.MainActivitySubcomponent.Builder get() {
          return new MainActivityBuilder();
        }
      };
      this.goodsInfoActivityBuilder =
      new Factory<GoodsInfoActivityModule.GoodsInfoActivitySubcomponent.Builder>() {
        @Override
        public GoodsInfoActivityModule.GoodsInfoActivitySubcomponent.Builder get() {
          return new GoodsInfoActivityBuilder();
        }
      };
      this.brandListActivityBuilder =
      new Factory<BrandListActivityModule.BrandListActivitySubcomponent.Builder>() {
        @Override
        public BrandListActivityModule.BrandListActivitySubcomponent.Builder get() {
          return new BrandListActivityBuilder();
        }
      };
      this.receiverAddressListActivityBuilder =
      new Factory<ReceiverAddressListActivityModule.ReceiverAddressListActivitySubcomponent.Builder>() {
        @Override
        public ReceiverAddressListActivityModule.ReceiverAddressListActivitySubcomponent.Builder get() {
          return new ReceiverAddressListActivityBuilder();
        }
      };
      this.postReceiverAddressActivityBuilder =
      new Factory<PostReceiverAddressActivityModule.PostReceiverAddressActivitySubcomponent.Builder>() {
        @Override
        public PostReceiverAddressActivityModule.PostReceiverAddressActivitySubcomponent.Builder get() {
          return new PostReceiverAddressActivityBuilder();
        }
      };
      this.collectGoodsListActivityBuilder =
      new Factory<CollectGoodsListActivityModule.CollectGoodsListActivitySubcomponent.Builder>() {
        @Override
        public CollectGoodsListActivityModule.CollectGoodsListActivitySubcomponent.Builder get() {
          return new CollectGoodsListActivityBuilder();
        }
      };
      this.accountingCenterActivityBuilder =
      new Factory<AccountingCenterActivityModule.AccountingCenterActivitySubcomponent.Builder>() {
        @Override
        public AccountingCenterActivityModule.AccountingCenterActivitySubcomponent.Builder get() {
          return new AccountingCenterActivityBuilder();
        }
      };
      this.payOrderActivityBuilder =
      new Factory<PayOrderActivityModule.PayOrderActivitySubcomponent.Builder>() {
        @Override
        public PayOrderActivityModule.PayOrderActivitySubcomponent.Builder get() {
          return new PayOrderActivityBuilder();
        }
      };
      this.goodsListActivityBuilder =
      new Factory<GoodsListActivityModule.GoodsListActivitySubcomponent.Builder>() {
        @Override
        public GoodsListActivityModule.GoodsListActivitySubcomponent.Builder get() {
          return new GoodsListActivityBuilder();
        }
      };
      // The nine fragment builders start here. ActivityInjectorImpl puts them in the Fragment map
      // and the ten builders above in the Activity map.
      this.homePageActivityBuilder =
      new Factory<HomepageFragmentModule.HomepageFragmentSubcomponent.Builder>() {
        @Override
        public HomepageFragmentModule.HomepageFragmentSubcomponent.Builder get() {
          return new HomePageActivityBuilder();
        }
      };
      this.watchSelectorActivityBuilder =
      new Factory<WatchSelectorFragmentModule.WatchSelectorFragmentSubcomponent.Builder>() {
        @Override
        public WatchSelectorFragmentModule.WatchSelectorFragmentSubcomponent.Builder get() {
          return new WatchSelectorActivityBuilder();
        }
      };
      this.goodsCartActivityBuilder =
      new Factory<GoodsCartFragmentModule.GoodsCartFragmentSubcomponent.Builder>() {
        @Override
        public GoodsCartFragmentModule.GoodsCartFragmentSubcomponent.Builder get() {
          return new GoodsCartActivityBuilder();
        }
      };
      this.goodsMainListActivityBuilder =
      new Factory<GoodsMainListFragmentModule.GoodsMainListFragmentSubcomponent.Builder>() {
        @Override
        public GoodsMainListFragmentModule.GoodsMainListFragmentSubcomponent.Builder get() {
          return new GoodsMainListActivityBuilder();
        }
      };
      this.brandDrawerFragmentBuilder =
      new Factory<BrandDetailFragmentModule.BrandDetailFragmentSubcomponent.Builder>() {
        @Override
        public BrandDetailFragmentModule.BrandDetailFragmentSubcomponent.Builder get() {
          return new BrandDrawerFragmentBuilder();
        }
      };
      this.brandListFragmentBuilder =
      new Factory<BrandFragmentModule.BrandFragmentSubcomponent.Builder>() {
        @Override
        public BrandFragmentModule.BrandFragmentSubcomponent.Builder get() {
          return new BrandListFragmentBuilder();
        }
      };
      // Seeds an IReceiverAddressServiceImpl rather than a screen; the injector built from it
      // hands over the address repository instead of the ViewModelFactory.
      this.receiverAddressServiceBuilder =
      new Factory<ReceiverAddressFragmentModule.ReceiverAddressFragmentSubcomponent.Builder>() {
        @Override
        public ReceiverAddressFragmentModule.ReceiverAddressFragmentSubcomponent.Builder get() {
          return new ReceiverAddressServiceBuilder();
        }
      };
      this.orderListActivityBuilder =
      new Factory<OrderListFragmentModule.OrderListFragmentSubcomponent.Builder>() {
        @Override
        public OrderListFragmentModule.OrderListFragmentSubcomponent.Builder get() {
          return new OrderListActivityBuilder();
        }
      };
      this.couponActivityBuilder =
      new Factory<CouponFragmentModule.CouponFragmentSubcomponent.Builder>() {
        @Override
        public CouponFragmentModule.CouponFragmentSubcomponent.Builder get() {
          return new CouponActivityBuilder();
        }
      };
      // View models are wired without DoubleCheck, so each get() gives a new instance; the
      // ViewModelProvider of each screen keeps it. A DoubleCheck-held view model would be reused
      // after its screen cleared it.
      this.homePageViewModel =
        HomePageViewModelFactory.create(MembersInjectors.<HomePageViewModel>noOp(), AppComponentImpl.this.bannerRepository, AppComponentImpl.this.featureRepository, HomePagePresenterFactory.create());
      // The home page view model reads only outer singletons, bannerRepository and
      // featureRepository, plus a HomePagePresenterFactory passed without DoubleCheck, so it needs
      // nothing per user. That is why it can be wired ahead of userId.
      this.homePageViewModelProvider = (Provider) homePageViewModel;
      // Like the home page one, it reads only the outer goodsRepository and an unscoped
      // WatchSelectorFactory, and so needs nothing from the user database.
      this.watchSelectorViewModel =
        WatchSelectorViewModelFactory.create(MembersInjectors.<WatchSelectorViewModel>noOp(), AppComponentImpl.this.goodsRepository, WatchSelectorFactory.create());
      this.watchSelectorViewModelProvider = (Provider) watchSelectorViewModel;
      // userId is the String that UserIdFactory derives from the UserModule. DoubleCheck reads
      // it once per user component, so the user database and the repositories below all see the
      // same value for this component's lifetime. A different value needs a new component from
      // provideUserComponent.
      this.userId = DoubleCheck.provider(UserIdFactory.create(coreModule));
      // The user database is built from the application and userId, so each user component has
      // its own UserDb. All five DAOs below come from that one instance.
      this.userDb =
        DoubleCheck.provider(UserDbFactory.create(baseModule, AppComponentImpl.this.application, userId));
      // userGoodsRepository and orderRepository both receive this same provider, so they share one
      // CartGoodsDao.
      this.cartGoodsDao = DoubleCheck.provider(DaoProvider1Factory.create(baseModule, userDb));
      // Only userGoodsRepository reads this DAO. That repository therefore holds both the cart DAO
      // and the collected-goods DAO of the same UserDb.
      this.collectGoodsInfoDao = DoubleCheck.provider(DaoProvider2Factory.create(baseModule, userDb));
      // This repository combines the app-wide goodsApiService with per-user DAOs and userId. It
      // backs the goods info, goods cart and collected goods view models.
      this.userGoodsRepository =
        DoubleCheck.provider(GoodsRepositoryFactory.create(AppComponentImpl.this.goodsApiService, cartGoodsDao, collectGoodsInfoDao, userId));
      // goodsRepository comes from the outer component, so it is shared across user components.
      // ServiceFactory.getFactory() is evaluated here, once, when this component initializes.
      this.goodsInfoViewModel =
        GoodsInfoViewModelFactory.create(MembersInjectors.<GoodsInfoViewModel>noOp(), AppComponentImpl.this.goodsRepository, userGoodsRepository, ServiceFactory.getFactory(), AppComponentImpl.this.goodsInfoPresenter);
      // Goods info combines the outer goodsRepository with the per-user userGoodsRepository. Two
      // user components thus share the first instance, but each has its own second one.
      this.goodsInfoViewModelProvider = (Provider) goodsInfoViewModel;
      // Unlike goodsInfoPresenter, this presenter is DoubleCheck-wrapped. Every GoodsCartViewModel
      // made by this user component shares one GoodsCartPresenter, and a new user component gets a
      // new one.
      this.goodsCartPresenter = DoubleCheck.provider(GoodsCartPresenterFactory.create());
      // Reads per-user state only through userGoodsRepository. The ServiceFactory value it
      // receives is taken at initialization, as for goods info.
      this.goodsCartViewModel =
        GoodsCartViewModelFactory.create(MembersInjectors.<GoodsCartViewModel>noOp(), userGoodsRepository, ServiceFactory.getFactory(), goodsCartPresenter);
      this.goodsCartViewModelProvider = (Provider) goodsCartViewModel;
      // The goods main list view model and the brand list view model below take only the outer
      // goodsRepository and nothing from this user's database.
      this.goodMainListViewModel =
        GoodMainListViewModelFactory.create(MembersInjectors.<GoodMainListViewModel>noOp(), AppComponentImpl.this.goodsRepository);
      this.goodMainListViewModelProvider = (Provider) goodMainListViewModel;
      this.brandListViewModel =
        BrandListViewModelFactory.create(MembersInjectors.<BrandListViewModel>noOp(), AppComponentImpl.this.goodsRepository);
      this.brandListViewModelProvider = (Provider) brandListViewModel;
      // DaoProvider6Factory supplies the AddressDao from this component's UserDb; the repository
      // after it adds the outer userReceiverAddressService and userId.
      this.receiverAddressDao = DoubleCheck.provider(DaoProvider6Factory.create(baseModule, userDb));
      // Two readers depend on this DoubleCheck: ReceiverAddressViewModel and the
      // IReceiverAddressServiceImpl injector. Both read this provider, so they share one
      // AddressRepository per user component.
      this.receiverAddressRepository =
        DoubleCheck.provider(AddressRepositoryFactory.create(receiverAddressDao, AppComponentImpl.this.userReceiverAddressService, userId));
      this.receiverAddressViewModel =
        ReceiverAddressViewModelFactory.create(MembersInjectors.<ReceiverAddressViewModel>noOp(), receiverAddressRepository);
      this.receiverAddressViewModelProvider = (Provider) receiverAddressViewModel;
      this.collectGoodsListViewModel =
        CollectGoodsListViewModelFactory.create(MembersInjectors.<CollectGoodsListViewModel>noOp(), userGoodsRepository);
      this.collectGoodsListViewModelProvider = (Provider) collectGoodsListViewModel;
      this.orderDao = DoubleCheck.provider(DaoProvider5Factory.create(baseModule, userDb));
      // orderDao holds the OrderDao from DaoProvider5Factory. This repository backs the
      // accounting center, pay order and order list view models.
      this.orderRepository =
        DoubleCheck.provider(OrderRepositoryFactory.create(AppComponentImpl.this.orderApiService, orderDao, cartGoodsDao, userId));
      // The accounting center, pay order and order list view models all read the same
      // DoubleCheck-scoped orderRepository, so within one user component all three use one
      // OrderRepository instance.
      this.accountingCenterViewModel =
        AccountingCenterViewModelFactory.create(MembersInjectors.<AccountingCenterViewModel>noOp(), orderRepository);
      this.accountingCenterViewModelProvider = (Provider) accountingCenterViewModel;
      this.payOrderViewModel =
        PayOrderViewModelFactory.create(MembersInjectors.<PayOrderViewModel>noOp(), orderRepository);
      this.payOrderViewModelProvider = (Provider) payOrderViewModel;
      // OrderListFactory.create() is passed without DoubleCheck, next to the shared
      // orderRepository.
      this.orderListViewModel =
        OrderListViewModelFactory.create(MembersInjectors.<OrderListViewModel>noOp(), orderRepository, OrderListFactory.create());
      this.orderListViewModelProvider = (Provider) orderListViewModel;
      this.couponDao = DoubleCheck.provider(DaoProvider3Factory.create(baseModule, userDb));
      // couponDao holds the CouponDao from DaoProvider3Factory. Like the other user
      // repositories, this one also receives userId.
      this.couponRepository =
        DoubleCheck.provider(CouponsRepositoryFactory.create(AppComponentImpl.this.couponsApiService, couponDao, userId));
      // The last view model. The map below lists it as the twelfth entry, after orderList.
      this.couponViewModel =
        CouponViewModelFactory.create(MembersInjectors.<CouponViewModel>noOp(), couponRepository);
      this.couponViewModelProvider = (Provider) couponViewModel;
      // MapProviderFactory stores providers, not instances, so building the map makes no view
      // model. Each entry's get() builds one on demand. The capacity of 12 matches the twelve put
      // calls.
      this.viewModelMap =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(12).put(HomePageViewModel.class, homePageViewModelProvider).put(WatchSelectorViewModel.class, watchSelectorViewModelProvider).put(GoodsInfoViewModel.class, goodsInfoViewModelProvider).put(GoodsCartViewModel.class, goodsCartViewModelProvider).put(GoodMainListViewModel.class, goodMainListViewModelProvider).put(BrandListViewModel.class, brandListViewModelProvider).put(ReceiverAddressViewModel.class, receiverAddressViewModelProvider).put(CollectGoodsListViewModel.class, collectGoodsListViewModelProvider).put(AccountingCenterViewModel.class, accountingCenterViewModelProvider).put(PayOrderViewModel.class, payOrderViewModelProvider).put(OrderListViewModel.class, orderListViewModelProvider).put(CouponViewModel.class, couponViewModelProvider).build();
      // DoubleCheck gives one ViewModelFactory per user component, shared by every screen injector
      // that reads this field. The map behind it still builds a new view model on each entry's
      // get().
      this.viewModelFactoryProvider =
        DoubleCheck.provider(ViewModelFactoryProvider.create(MembersInjectors.<ViewModelFactory>noOp(), viewModelMap));
    }

    private ActivityComponentImpl(UserModule coreModule) {
      // coreModule must be non-null. baseModule cannot be supplied from outside and is always a
      // fresh UserDbModule. Both are assigned before initialize() because it reads them to build
      // userId, userDb and the DAOs.
      this.coreModule = Preconditions.checkNotNull(coreModule);
      this.baseModule = new UserDbModule();
      initialize();
    }

    /**
     * Returns a new ActivityInjectorImpl on every call, each with its own maps and dispatching
     * injectors. The builder providers and ViewModelFactory it reaches remain those of this user
     * component.
     */
    @Override
    public SubComponent provideSubComponent() {
      return new ActivityInjectorImpl();
    }

    /**
     * Registered under OrderListFragment in the Fragment map; build yields OrderListInjectorImpl.
     */
    private final class OrderListActivityBuilder extends OrderListFragmentModule.OrderListFragmentSubcomponent.Builder {
      private OrderListFragment fragment;

      @Override
      public OrderListFragmentModule.OrderListFragmentSubcomponent build() {
        // The dispatcher calls AndroidInjector.Builder.create, which runs seedInstance and then
        // build. This IllegalStateException therefore appears only when build() is called without
        // seeding.
        if (fragment == null) {
          throw new IllegalStateException(OrderListFragment.class.getCanonicalName() + " must be set");
        }
        return new OrderListInjectorImpl(this);
      }

      @Override
      public void seedInstance(OrderListFragment fragment) {
        // checkNotNull throws NullPointerException on null. An unseeded builder and a null seed
        // therefore fail with different exceptions.
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    private final class PostReceiverAddressInjectorImpl implements PostReceiverAddressActivityModule.PostReceiverAddressActivitySubcomponent {
      private MembersInjector<PostReceiverAddressActivity> membersInjector;

      private PostReceiverAddressInjectorImpl(final PostReceiverAddressActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final PostReceiverAddressActivityBuilder builder) {
        // Receives the user component's ViewModelFactory provider, re-typed to
        // javax.inject.Provider by a raw cast; the builder argument is not read here.
        this.membersInjector = PostReceiverAddressActivityMembersInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(PostReceiverAddressActivity activity) {
        membersInjector.injectMembers(activity);
      }
    }

    // Builds the activity and fragment injectors handed to AppLikeDelegate.
    private final class ActivityInjectorImpl implements SubComponent {
      /**
       * These fields copy the enclosing component's builder providers. A raw cast re-types each
       * one to AndroidInjector.Factory so it fits the dispatching maps; in dagger.android an
       * AndroidInjector.Builder is such a factory.
       */
      private Provider<AndroidInjector.Factory<? extends Activity>> splashActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Activity>> mainActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Activity>> goodsInfoActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Activity>> brandListActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Activity>> receiverAddressListActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Activity>> postReceiverAddressActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Activity>> collectGoodsListActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Activity>> accountingCenterActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Activity>> payOrderActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Activity>> goodsListActivityBuilder;

      /**
       * Maps each activity class to its builder provider; holds the ten activity builders.
       */
      private Provider<Map<Class<? extends Activity>,Provider<AndroidInjector.Factory<? extends Activity>>>> mapOfClassOfAndProviderOfFactoryOfAndroid;

      private Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorOfActivity;

      private Provider<AndroidInjector.Factory<? extends Fragment>> homePageActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Fragment>> watchSelectorActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Fragment>> goodsCartActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Fragment>> goodsMainListActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Fragment>> brandDrawerFragmentBuilder;

      private Provider<AndroidInjector.Factory<? extends Fragment>> brandListFragmentBuilder;

      private Provider<AndroidInjector.Factory<? extends Fragment>> receiverAddressServiceBuilder;

      private Provider<AndroidInjector.Factory<? extends Fragment>> orderListActivityBuilder;

      private Provider<AndroidInjector.Factory<? extends Fragment>> couponActivityBuilder;

      private Provider<Map<Class<? extends Fragment>,Provider<AndroidInjector.Factory<? extends Fragment>>>> mapOfClassOfAndProviderOfFactoryOfSupportAndroid;

      private Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorOfFragment;

      /**
       * Holds both dispatching injectors and applies them to the AppLikeDelegate passed to inject.
       */
      private MembersInjector<AppLikeDelegate> appLifeCycleDelegateMembersInjector;

      /**
       * The enclosing user component has already run its initialize, because provideSubComponent
       * can only be called on a constructed one. Every builder provider copied below is therefore
       * non-null.
       */
      private ActivityInjectorImpl() {
        initialize();
      }

      /**
       * The Activity map comes first, then the Fragment map, then the members injector that takes
       * both dispatching injectors. Moving that injector above either map would pass it null.
       */
      private void initialize() {
        this.splashActivityBuilder = (Provider) ActivityComponentImpl.this.splashActivityBuilder;
        this.mainActivityBuilder = (Provider) ActivityComponentImpl.this.mainActivityBuilder;
        this.goodsInfoActivityBuilder = (Provider) ActivityComponentImpl.this.goodsInfoActivityBuilder;
        this.brandListActivityBuilder = (Provider) ActivityComponentImpl.this.brandListActivityBuilder;
        this.receiverAddressListActivityBuilder = (Provider) ActivityComponentImpl.this.receiverAddressListActivityBuilder;
        this.postReceiverAddressActivityBuilder = (Provider) ActivityComponentImpl.this.postReceiverAddressActivityBuilder;
        this.collectGoodsListActivityBuilder = (Provider) ActivityComponentImpl.this.collectGoodsListActivityBuilder;
        this.accountingCenterActivityBuilder = (Provider) ActivityComponentImpl.this.accountingCenterActivityBuilder;
        this.payOrderActivityBuilder = (Provider) ActivityComponentImpl.this.payOrderActivityBuilder;
        this.goodsListActivityBuilder = (Provider) ActivityComponentImpl.this.goodsListActivityBuilder;
        // DispatchingAndroidInjector looks up the exact runtime class of the instance. A subclass
        // of one of these activities would therefore not match its parent's entry. The capacity of
        // 10 matches the ten entries, including SplashActivity2 from the watchstore package.
        this.mapOfClassOfAndProviderOfFactoryOfAndroid =
            MapProviderFactory.<Class<? extends Activity>, AndroidInjector.Factory<? extends Activity>>builder(10).put(SplashActivity2.class, splashActivityBuilder).put(MainActivity.class, mainActivityBuilder).put(GoodsInfoActivity.class, goodsInfoActivityBuilder).put(BrandListActivity.class, brandListActivityBuilder).put(ReceiverAddressListActivity.class, receiverAddressListActivityBuilder).put(PostReceiverAddressActivity.class, postReceiverAddressActivityBuilder).put(CollectGoodsListActivity.class, collectGoodsListActivityBuilder).put(AccountingCenterActivity.class, accountingCenterActivityBuilder).put(PayOrderActivity.class, payOrderActivityBuilder).put(GoodsListActivity.class, goodsListActivityBuilder).build();
        // Not DoubleCheck-wrapped: every get() creates a new DispatchingAndroidInjector over the
        // same map provider.
        this.dispatchingAndroidInjectorOfActivity =
            DispatchingAndroidInjector_Factory.create(mapOfClassOfAndProviderOfFactoryOfAndroid);
        this.homePageActivityBuilder = (Provider) ActivityComponentImpl.this.homePageActivityBuilder;
        this.watchSelectorActivityBuilder = (Provider) ActivityComponentImpl.this.watchSelectorActivityBuilder;
        this.goodsCartActivityBuilder = (Provider) ActivityComponentImpl.this.goodsCartActivityBuilder;
        this.goodsMainListActivityBuilder = (Provider) ActivityComponentImpl.this.goodsMainListActivityBuilder;
        this.brandDrawerFragmentBuilder = (Provider) ActivityComponentImpl.this.brandDrawerFragmentBuilder;
        this.brandListFragmentBuilder = (Provider) ActivityComponentImpl.this.brandListFragmentBuilder;
        this.receiverAddressServiceBuilder = (Provider) ActivityComponentImpl.this.receiverAddressServiceBuilder;
        this.orderListActivityBuilder = (Provider) ActivityComponentImpl.this.orderListActivityBuilder;
        this.couponActivityBuilder = (Provider) ActivityComponentImpl.this.couponActivityBuilder;
        // Keys are support-library Fragment classes, so IReceiverAddressServiceImpl must be such a
        // Fragment for its key to compile. The nine entries match the capacity of 9.
        this.mapOfClassOfAndProviderOfFactoryOfSupportAndroid =
            MapProviderFactory.<Class<? extends Fragment>, AndroidInjector.Factory<? extends Fragment>>builder(9).put(HomeFragment.class, homePageActivityBuilder).put(WatchSelectorFragment.class, watchSelectorActivityBuilder).put(GoodsCartFragment.class, goodsCartActivityBuilder).put(GoodMainListFragment.class, goodsMainListActivityBuilder).put(BrandDrawerFragment.class, brandDrawerFragmentBuilder).put(BrandListFragment.class, brandListFragmentBuilder).put(IReceiverAddressServiceImpl.class, receiverAddressServiceBuilder).put(OrderListFragment.class, orderListActivityBuilder).put(CouponListFragment.class, couponActivityBuilder).build();
        this.dispatchingAndroidInjectorOfFragment =
            DispatchingAndroidInjector_Factory.create(mapOfClassOfAndProviderOfFactoryOfSupportAndroid);
        // Both dispatchers are passed as providers, so a DispatchingAndroidInjector is built only
        // when injectMembers runs, not at this point.
        this.appLifeCycleDelegateMembersInjector = ActivityFragmentMembersInjector.create(dispatchingAndroidInjectorOfActivity, dispatchingAndroidInjectorOfFragment);
      }

      @Override
      public void inject(AppLikeDelegate appLikeDelegate) {
        // After this call the delegate's dispatchers route screens to this user component's
        // builders, and through them to its ViewModelFactory and repositories.
        appLifeCycleDelegateMembersInjector.injectMembers(appLikeDelegate);
      }
    }

    /**
     * Registered under HomeFragment; build yields HomePageInjectorImpl.
     */
    private final class HomePageActivityBuilder extends HomepageFragmentModule.HomepageFragmentSubcomponent.Builder {
      private HomeFragment fragment;

      @Override
      public HomepageFragmentModule.HomepageFragmentSubcomponent build() {
        // The seeded fragment serves only this check. HomePageInjectorImpl takes its dependencies
        // from the enclosing component, not from the builder.
        if (fragment == null) {
          throw new IllegalStateException(HomeFragment.class.getCanonicalName() + " must be set");
        }
        return new HomePageInjectorImpl(this);
      }

      @Override
      public void seedInstance(HomeFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * The only injector here that hands over a repository rather than the ViewModelFactory.
     * IReceiverAddressServiceImpl receives the DoubleCheck-scoped receiverAddressRepository, the
     * same instance ReceiverAddressViewModel uses.
     */
    private final class ReceiverAddressInjectorImpl implements ReceiverAddressFragmentModule.ReceiverAddressFragmentSubcomponent {
      private MembersInjector<IReceiverAddressServiceImpl> membersInjector;

      private ReceiverAddressInjectorImpl(final ReceiverAddressServiceBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final ReceiverAddressServiceBuilder builder) {
        this.membersInjector = ReceiverAddressServiceMembersInjector.create((javax.inject.Provider) ActivityComponentImpl.this.receiverAddressRepository);
      }

      @Override
      public void inject(IReceiverAddressServiceImpl service) {
        membersInjector.injectMembers(service);
      }
    }

    /**
     * Registered under GoodsInfoActivity in the Activity map; build yields GoodsInfoInjectorImpl.
     */
    private final class GoodsInfoActivityBuilder extends GoodsInfoActivityModule.GoodsInfoActivitySubcomponent.Builder {
      private GoodsInfoActivity activity;

      @Override
      public GoodsInfoActivityModule.GoodsInfoActivitySubcomponent build() {
        if (activity == null) {
          throw new IllegalStateException(GoodsInfoActivity.class.getCanonicalName() + " must be set");
        }
        return new GoodsInfoInjectorImpl(this);
      }

      @Override
      public void seedInstance(GoodsInfoActivity activity) {
        this.activity = Preconditions.checkNotNull(activity);
      }
    }

    /**
     * Each build() creates a new injector with a new MembersInjector. The ViewModelFactory
     * provider behind it is still the one shared by the whole user component.
     */
    private final class GoodsInfoInjectorImpl implements GoodsInfoActivityModule.GoodsInfoActivitySubcomponent {
      private MembersInjector<GoodsInfoActivity> membersInjector;

      private GoodsInfoInjectorImpl(final GoodsInfoActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final GoodsInfoActivityBuilder builder) {
        this.membersInjector = GoodsInfoActivityMembersInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(GoodsInfoActivity activity) {
        membersInjector.injectMembers(activity);
      }
    }

    /**
     * Keeps no members injector and sets nothing in its constructor beyond the assert.
     */
    private final class BrandDrawerInjectorImpl implements BrandDetailFragmentModule.BrandDetailFragmentSubcomponent {
      private BrandDrawerInjectorImpl(final BrandDrawerFragmentBuilder builder) {
        assert builder != null;
      }

      @Override
      public void inject(BrandDrawerFragment fragment) {
        // A no-op MembersInjector runs, so a BrandDrawerFragment passes through injection with no
        // fields set. Its entry in the Fragment map lets the dispatcher accept the fragment;
        // without the entry, dispatch would fail for a missing key.
        MembersInjectors.<BrandDrawerFragment>noOp().injectMembers(fragment);
      }
    }

    /**
     * Keyed by SplashActivity2 from the watchstore package, unlike the other activity keys, which
     * come from com.fennefen.base.ui.
     */
    private final class SplashActivityBuilder extends SplashActivityModule.SplashActivitySubcomponent.Builder {
      private SplashActivity2 activity;

      @Override
      public SplashActivityModule.SplashActivitySubcomponent build() {
        if (activity == null) {
          throw new IllegalStateException(SplashActivity2.class.getCanonicalName() + " must be set");
        }
        return new SplashInjectorImpl(this);
      }

      @Override
      public void seedInstance(SplashActivity2 activity) {
        this.activity = Preconditions.checkNotNull(activity);
      }
    }

    /**
     * Injects GoodsListActivity, the tenth and last entry in the Activity map, with the
     * ViewModelFactory.
     */
    private final class GoodsListInjectorImpl implements GoodsListActivityModule.GoodsListActivitySubcomponent {
      private MembersInjector<GoodsListActivity> membersInjector;

      private GoodsListInjectorImpl(final GoodsListActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final GoodsListActivityBuilder builder) {
        this.membersInjector = GoodsListActivityMembersInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(GoodsListActivity activity) {
        membersInjector.injectMembers(activity);
      }
    }

    /**
     * The factory it injects can also make HomePageViewModel, whose inputs are only outer
     * singletons.
     */
    private final class HomePageInjectorImpl implements HomepageFragmentModule.HomepageFragmentSubcomponent {
      private MembersInjector<HomeFragment> homeFragmentMembersInjector;

      private HomePageInjectorImpl(final HomePageActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final HomePageActivityBuilder builder) {
        this.homeFragmentMembersInjector = HomePageActivityMembersInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(HomeFragment fragment) {
        homeFragmentMembersInjector.injectMembers(fragment);
      }
    }

    /**
     * GoodsCartFragment receives the ViewModelFactory. Any GoodsCartViewModel made through it
     * shares this user component's GoodsCartPresenter.
     */
    private final class GoodsCartInjectorImpl implements GoodsCartFragmentModule.GoodsCartFragmentSubcomponent {
      private MembersInjector<GoodsCartFragment> membersInjector;

      private GoodsCartInjectorImpl(final GoodsCartActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final GoodsCartActivityBuilder builder) {
        this.membersInjector = GoodsCartMembersInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(GoodsCartFragment fragment) {
        membersInjector.injectMembers(fragment);
      }
    }

    /**
     * Injects GoodMainListFragment with the ViewModelFactory, which can make any of the twelve
     * mapped view models.
     */
    private final class GoodsMainListInjectorImpl implements GoodsMainListFragmentModule.GoodsMainListFragmentSubcomponent {
      private MembersInjector<GoodMainListFragment> membersInjector;

      private GoodsMainListInjectorImpl(final GoodsMainListActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final GoodsMainListActivityBuilder builder) {
        this.membersInjector = GoodMainListActivityMembersInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(GoodMainListFragment fragment) {
        membersInjector.injectMembers(fragment);
      }
    }

    /**
     * Seeds a CouponListFragment and yields CouponInjectorImpl.
     */
    private final class CouponActivityBuilder extends CouponFragmentModule.CouponFragmentSubcomponent.Builder {
      private CouponListFragment fragment;

      @Override
      public CouponFragmentModule.CouponFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(CouponListFragment.class.getCanonicalName() + " must be set");
        }
        return new CouponInjectorImpl(this);
      }

      @Override
      public void seedInstance(CouponListFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Keyed by GoodMainListFragment in the Fragment map; build yields GoodsMainListInjectorImpl.
     */
    private final class GoodsMainListActivityBuilder extends GoodsMainListFragmentModule.GoodsMainListFragmentSubcomponent.Builder {
      private GoodMainListFragment fragment;

      @Override
      public GoodsMainListFragmentModule.GoodsMainListFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(GoodMainListFragment.class.getCanonicalName() + " must be set");
        }
        return new GoodsMainListInjectorImpl(this);
      }

      @Override
      public void seedInstance(GoodMainListFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Keyed by PostReceiverAddressActivity; build yields PostReceiverAddressInjectorImpl, which
     * hands over the ViewModelFactory.
     */
    private final class PostReceiverAddressActivityBuilder extends PostReceiverAddressActivityModule.PostReceiverAddressActivitySubcomponent.Builder {
      private PostReceiverAddressActivity activity;

      @Override
      public PostReceiverAddressActivityModule.PostReceiverAddressActivitySubcomponent build() {
        if (activity == null) {
          throw new IllegalStateException(PostReceiverAddressActivity.class.getCanonicalName() + " must be set");
        }
        return new PostReceiverAddressInjectorImpl(this);
      }

      @Override
      public void seedInstance(PostReceiverAddressActivity activity) {
        this.activity = Preconditions.checkNotNull(activity);
      }
    }

    /**
     * Seeds a BrandDrawerFragment and yields BrandDrawerInjectorImpl, whose inject does nothing.
     */
    private final class BrandDrawerFragmentBuilder extends BrandDetailFragmentModule.BrandDetailFragmentSubcomponent.Builder {
      private BrandDrawerFragment fragment;

      @Override
      public BrandDetailFragmentModule.BrandDetailFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(BrandDrawerFragment.class.getCanonicalName() + " must be set");
        }
        return new BrandDrawerInjectorImpl(this);
      }

      @Override
      public void seedInstance(BrandDrawerFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Keyed by MainActivity; build yields MainInjectorImpl.
     */
    private final class MainActivityBuilder extends MainActivityModule.MainActivitySubcomponent.Builder {
      private MainActivity activity;

      @Override
      public MainActivityModule.MainActivitySubcomponent build() {
        if (activity == null) {
          throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
        }
        return new MainInjectorImpl(this);
      }

      @Override
      public void seedInstance(MainActivity activity) {
        this.activity = Preconditions.checkNotNull(activity);
      }
    }

    /**
     * Injects BrandListFragment. BrandListFragmentBuilder is what builds it.
     */
    private final class BrandListFragmentInjectorImpl implements BrandFragmentModule.BrandFragmentSubcomponent {
      private MembersInjector<BrandListFragment> membersInjector;

      private BrandListFragmentInjectorImpl(final BrandListFragmentBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final BrandListFragmentBuilder builder) {
        this.membersInjector = BrandListFragmentInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(BrandListFragment fragment) {
        membersInjector.injectMembers(fragment);
      }
    }

    /**
     * Keyed by AccountingCenterActivity; build yields AccountingActivityInjectorImpl.
     */
    private final class AccountingCenterActivityBuilder extends AccountingCenterActivityModule.AccountingCenterActivitySubcomponent.Builder {
      private AccountingCenterActivity activity;

      @Override
      public AccountingCenterActivityModule.AccountingCenterActivitySubcomponent build() {
        if (activity == null) {
          throw new IllegalStateException(AccountingCenterActivity.class.getCanonicalName() + " must be set");
        }
        return new AccountingActivityInjectorImpl(this);
      }

      @Override
      public void seedInstance(AccountingCenterActivity activity) {
        this.activity = Preconditions.checkNotNull(activity);
      }
    }

    /**
     * Seeds a WatchSelectorFragment and yields WatchSelectorInjectorImpl.
     */
    private final class WatchSelectorActivityBuilder extends WatchSelectorFragmentModule.WatchSelectorFragmentSubcomponent.Builder {
      private WatchSelectorFragment fragment;

      @Override
      public WatchSelectorFragmentModule.WatchSelectorFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(WatchSelectorFragment.class.getCanonicalName() + " must be set");
        }
        return new WatchSelectorInjectorImpl(this);
      }

      @Override
      public void seedInstance(WatchSelectorFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * The factory injected here can make CollectGoodsListViewModel, which reads the per-user
     * userGoodsRepository. That state comes from this user component's UserDb.
     */
    private final class CollectGoodsListInjectorImpl implements CollectGoodsListActivityModule.CollectGoodsListActivitySubcomponent {
      private MembersInjector<CollectGoodsListActivity> membersInjector;

      private CollectGoodsListInjectorImpl(final CollectGoodsListActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final CollectGoodsListActivityBuilder builder) {
        this.membersInjector = CollectGoodsListActivityInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(CollectGoodsListActivity activity) {
        membersInjector.injectMembers(activity);
      }
    }

    /**
     * WatchSelectorFragment gets the ViewModelFactory, whose WatchSelectorViewModel entry reads
     * only the outer goodsRepository.
     */
    private final class WatchSelectorInjectorImpl implements WatchSelectorFragmentModule.WatchSelectorFragmentSubcomponent {
      private MembersInjector<WatchSelectorFragment> membersInjector;

      private WatchSelectorInjectorImpl(final WatchSelectorActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final WatchSelectorActivityBuilder builder) {
        this.membersInjector = WatchSelectorActivityMembersInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(WatchSelectorFragment fragment) {
        membersInjector.injectMembers(fragment);
      }
    }

    /**
     * Paired with AccountingCenterActivityBuilder. The factory it hands over can make the
     * AccountingCenterViewModel, which shares one OrderRepository with the pay order and order
     * list view models.
     */
    private final class AccountingActivityInjectorImpl implements AccountingCenterActivityModule.AccountingCenterActivitySubcomponent {
      private MembersInjector<AccountingCenterActivity> membersInjector;

      private AccountingActivityInjectorImpl(final AccountingCenterActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final AccountingCenterActivityBuilder builder) {
        this.membersInjector = AccountingCenterActivityInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(AccountingCenterActivity activity) {
        membersInjector.injectMembers(activity);
      }
    }

    /**
     * Keyed by PayOrderActivity in the Activity map; build yields PayOrderInjectorImpl.
     */
    private final class PayOrderActivityBuilder extends PayOrderActivityModule.PayOrderActivitySubcomponent.Builder {
      private PayOrderActivity activity;

      @Override
      public PayOrderActivityModule.PayOrderActivitySubcomponent build() {
        if (activity == null) {
          throw new IllegalStateException(PayOrderActivity.class.getCanonicalName() + " must be set");
        }
        return new PayOrderInjectorImpl(this);
      }

      @Override
      public void seedInstance(PayOrderActivity activity) {
        this.activity = Preconditions.checkNotNull(activity);
      }
    }

    /**
     * Keyed by GoodsCartFragment in the Fragment map; build yields GoodsCartInjectorImpl.
     */
    private final class GoodsCartActivityBuilder extends GoodsCartFragmentModule.GoodsCartFragmentSubcomponent.Builder {
      private GoodsCartFragment fragment;

      @Override
      public GoodsCartFragmentModule.GoodsCartFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(GoodsCartFragment.class.getCanonicalName() + " must be set");
        }
        return new GoodsCartInjectorImpl(this);
      }

      @Override
      public void seedInstance(GoodsCartFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injector on the activity side; BrandListFragmentInjectorImpl is the fragment side. Both hand
     * over the same ViewModelFactory, so a BrandListViewModel can be made from either screen.
     */
    private final class BrandListActivityInjectorImpl implements BrandListActivityModule.BrandListActivitySubcomponent {
      private MembersInjector<BrandListActivity> membersInjector;

      private BrandListActivityInjectorImpl(final BrandListActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final BrandListActivityBuilder builder) {
        this.membersInjector = BrandListActivityInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(BrandListActivity activity) {
        membersInjector.injectMembers(activity);
      }
    }

    /**
     * SplashActivity2 receives the ViewModelFactory of the user component that built this
     * injector.
     */
    private final class SplashInjectorImpl implements SplashActivityModule.SplashActivitySubcomponent {
      private MembersInjector<SplashActivity2> membersInjector;

      private SplashInjectorImpl(final SplashActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final SplashActivityBuilder builder) {
        this.membersInjector = SplashActivityInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(SplashActivity2 splashActivity) {
        membersInjector.injectMembers(splashActivity);
      }
    }

    /**
     * MainActivity receives the same ViewModelFactory as every other screen of this user
     * component.
     */
    private final class MainInjectorImpl implements MainActivityModule.MainActivitySubcomponent {
      private MembersInjector<MainActivity> membersInjector;

      private MainInjectorImpl(final MainActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final MainActivityBuilder builder) {
        this.membersInjector = MainActivityInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(MainActivity activity) {
        membersInjector.injectMembers(activity);
      }
    }

    /**
     * Keyed by ReceiverAddressListActivity; build yields ReceiverAddressListInjectorImpl.
     */
    private final class ReceiverAddressListActivityBuilder extends ReceiverAddressListActivityModule.ReceiverAddressListActivitySubcomponent.Builder {
      private ReceiverAddressListActivity activity;

      @Override
      public ReceiverAddressListActivityModule.ReceiverAddressListActivitySubcomponent build() {
        if (activity == null) {
          throw new IllegalStateException(ReceiverAddressListActivity.class.getCanonicalName() + " must be set");
        }
        return new ReceiverAddressListInjectorImpl(this);
      }

      @Override
      public void seedInstance(ReceiverAddressListActivity activity) {
        this.activity = Preconditions.checkNotNull(activity);
      }
    }

    /**
     * The factory it hands over can make a ReceiverAddressViewModel. That view model shares its
     * AddressRepository with the IReceiverAddressServiceImpl injected elsewhere in this user
     * component.
     */
    private final class ReceiverAddressListInjectorImpl implements ReceiverAddressListActivityModule.ReceiverAddressListActivitySubcomponent {
      private MembersInjector<ReceiverAddressListActivity> membersInjector;

      private ReceiverAddressListInjectorImpl(final ReceiverAddressListActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final ReceiverAddressListActivityBuilder builder) {
        this.membersInjector = ReceiverAddressListActivityMembersInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(ReceiverAddressListActivity activity) {
        membersInjector.injectMembers(activity);
      }
    }

    /**
     * Keyed by IReceiverAddressServiceImpl in the Fragment map. Its seeded object is named service
     * rather than fragment, and its injector supplies the address repository.
     */
    private final class ReceiverAddressServiceBuilder extends ReceiverAddressFragmentModule.ReceiverAddressFragmentSubcomponent.Builder {
      private IReceiverAddressServiceImpl service;

      @Override
      public ReceiverAddressFragmentModule.ReceiverAddressFragmentSubcomponent build() {
        // Same rule as the other builders: a missing seed fails with IllegalStateException naming
        // IReceiverAddressServiceImpl.
        if (service == null) {
          throw new IllegalStateException(IReceiverAddressServiceImpl.class.getCanonicalName() + " must be set");
        }
        return new ReceiverAddressInjectorImpl(this);
      }

      @Override
      public void seedInstance(IReceiverAddressServiceImpl service) {
        this.service = Preconditions.checkNotNull(service);
      }
    }

    /**
     * Seeds a GoodsListActivity and yields GoodsListInjectorImpl.
     */
    private final class GoodsListActivityBuilder extends GoodsListActivityModule.GoodsListActivitySubcomponent.Builder {
      private GoodsListActivity activity;

      @Override
      public GoodsListActivityModule.GoodsListActivitySubcomponent build() {
        if (activity == null) {
          throw new IllegalStateException(GoodsListActivity.class.getCanonicalName() + " must be set");
        }
        return new GoodsListInjectorImpl(this);
      }

      @Override
      public void seedInstance(GoodsListActivity activity) {
        this.activity = Preconditions.checkNotNull(activity);
      }
    }

    /**
     * OrderListFragment receives the ViewModelFactory. The OrderListViewModel made through it
     * reads the per-user orderRepository.
     */
    private final class OrderListInjectorImpl implements OrderListFragmentModule.OrderListFragmentSubcomponent {
      private MembersInjector<OrderListFragment> membersInjector;

      private OrderListInjectorImpl(final OrderListActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final OrderListActivityBuilder builder) {
        this.membersInjector = OrderListActivityMembersInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(OrderListFragment fragment) {
        membersInjector.injectMembers(fragment);
      }
    }

    /**
     * Keyed by CollectGoodsListActivity; build yields CollectGoodsListInjectorImpl.
     */
    private final class CollectGoodsListActivityBuilder extends CollectGoodsListActivityModule.CollectGoodsListActivitySubcomponent.Builder {
      private CollectGoodsListActivity activity;

      @Override
      public CollectGoodsListActivityModule.CollectGoodsListActivitySubcomponent build() {
        if (activity == null) {
          throw new IllegalStateException(CollectGoodsListActivity.class.getCanonicalName() + " must be set");
        }
        return new CollectGoodsListInjectorImpl(this);
      }

      @Override
      public void seedInstance(CollectGoodsListActivity activity) {
        this.activity = Preconditions.checkNotNull(activity);
      }
    }

    /**
     * PayOrderActivity receives the ViewModelFactory. The PayOrderViewModel made through it shares
     * orderRepository with the accounting center view model.
     */
    private final class PayOrderInjectorImpl implements PayOrderActivityModule.PayOrderActivitySubcomponent {
      private MembersInjector<PayOrderActivity> membersInjector;

      private PayOrderInjectorImpl(final PayOrderActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final PayOrderActivityBuilder builder) {
        this.membersInjector = PayOrderActivityInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(PayOrderActivity activity) {
        membersInjector.injectMembers(activity);
      }
    }

    /**
     * Keyed by BrandListActivity in the Activity map. BrandListFragmentBuilder covers the
     * BrandListFragment key in the Fragment map.
     */
    private final class BrandListActivityBuilder extends BrandListActivityModule.BrandListActivitySubcomponent.Builder {
      private BrandListActivity activity;

      @Override
      public BrandListActivityModule.BrandListActivitySubcomponent build() {
        if (activity == null) {
          throw new IllegalStateException(BrandListActivity.class.getCanonicalName() + " must be set");
        }
        return new BrandListActivityInjectorImpl(this);
      }

      @Override
      public void seedInstance(BrandListActivity activity) {
        this.activity = Preconditions.checkNotNull(activity);
      }
    }

    /**
     * Keyed by BrandListFragment; build yields BrandListFragmentInjectorImpl.
     */
    private final class BrandListFragmentBuilder extends BrandFragmentModule.BrandFragmentSubcomponent.Builder {
      private BrandListFragment fragment;

      @Override
      public BrandFragmentModule.BrandFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(BrandListFragment.class.getCanonicalName() + " must be set");
        }
        return new BrandListFragmentInjectorImpl(this);
      }

      @Override
      public void seedInstance(BrandListFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * CouponListFragment receives the ViewModelFactory. The CouponViewModel made through it reads
     * couponRepository, which is built from this user's CouponDao and userId.
     */
    private final class CouponInjectorImpl implements CouponFragmentModule.CouponFragmentSubcomponent {
      private MembersInjector<CouponListFragment> membersInjector;

      private CouponInjectorImpl(final CouponActivityBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final CouponActivityBuilder builder) {
        this.membersInjector = CouponActivityInjector.create((javax.inject.Provider) viewModelFactoryProvider);
      }

      @Override
      public void inject(CouponListFragment fragment) {
        membersInjector.injectMembers(fragment);
      }
    }
  }

  /**
   * Bridge to the parent's main Retrofit. It caches nothing, so every get() calls
   * provideMainRetrofit again; the DoubleCheck around each API service is what limits those calls.
   */
  private static class RetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    RetrofitProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      // A null from the parent becomes a NullPointerException carrying this message. It is raised
      // at the first get(), when a service is first requested, not when this component is built.
      return Preconditions.checkNotNull(appComponent.provideMainRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Bridges the parent's common DB name. In this component only CommonDbFactory uses it.
   */
  private static class CommonDbNameProvider implements Provider<String> {
    private final AppComponent appComponent;

    CommonDbNameProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public String get() {
      return Preconditions.checkNotNull(appComponent.provideAppCommonDbName(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Bridge read by CommonDbFactory here and by UserDbFactory in each user component. Each user
   * component's first UserDb get() therefore calls provideApplication again.
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      // As in the other bridges, a null Application is turned into a NullPointerException at the
      // first get().
      return Preconditions.checkNotNull(appComponent.provideApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Bridge to the parent's origin Retrofit, used only for OriginTextService.
   */
  private static class SecondRetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    SecondRetrofitProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      // Calls provideOriginRetrofit, not provideMainRetrofit. Swapping the two would build
      // OriginTextService on the main Retrofit.
      return Preconditions.checkNotNull(appComponent.provideOriginRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the two modules and the required parent component. A new Builder comes only from
   * AppComponentImpl.builder().
   */
  public static final class Builder {
    private ApiModule apiModule;

    private AppModule appModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Fills in the defaults, checks the required input, then constructs the component, in that
     * order.
     */
    public ModuleAppComponent build() {
      // Unset modules are defaulted rather than rejected. For example,
      // builder().setAppComponent(c).build() uses a new ApiModule and a new AppModule.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Checked after the defaults, so a missing parent component fails with IllegalStateException
      // whatever modules were set.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Factories capture the module objects and the parent component during construction. Calling
      // build() again would make a second component that shares those same module objects but has
      // its own singletons.
      return new AppComponentImpl(this);
    }

    /**
     * Replaces the default AppModule, which supplies CommonDb and its five DAOs; null is rejected
     * with NullPointerException.
     */
    public Builder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Replaces the default ApiModule, which supplies the six API services; null is rejected with
     * NullPointerException.
     */
    public Builder setApiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * Required. It supplies Retrofit, the second Retrofit, the common DB name and the Application. A
     * null argument is rejected immediately.
     */
    public Builder setAppComponent(AppComponent appComponent) {
      // Calling this again replaces the earlier value; build() uses whichever was set last.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
