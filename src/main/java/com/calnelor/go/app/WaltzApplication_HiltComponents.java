/*
 * Defines the dependency-injection component tree for WaltzApplication as nested Dagger types,
 * with SingletonC as the root and each builder module attaching one subcomponent to whichever
 * component installs it. The tree runs from SingletonC to ActivityRetainedC and ServiceC, from
 * ActivityRetainedC to ActivityC and ViewModelC, from ActivityC to FragmentC and ViewC, and from
 * FragmentC to ViewWithFragmentC. A child resolves every binding of its ancestors, so a parent
 * must exist before its child is built. The builder-entry-point interfaces on each parent let
 * Hilt's component managers fetch a child's builder from that parent.
 */
package com.calnelor.go.app;

import com.calnelor.go.hilt_module.BoardNoticeViewModelModule;
import com.calnelor.go.presentation.dev.DevActivity_GeneratedInjector;
import com.calnelor.go.presentation.view.board.notice.BoardNoticeActivity_GeneratedInjector;
import com.calnelor.go.presentation.view.board.notice.fragment.detail.BoardNoticeDetailFragment_GeneratedInjector;
import com.calnelor.go.presentation.view.board.notice.fragment.list.BoardNoticeListFragment_GeneratedInjector;
import com.calnelor.go.presentation.view.board.notice.viewmodel.BoardNoticeViewModel_HiltModules;
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.MsgRoomActivity_GeneratedInjector;
import com.calnelor.go.presentation.view.store.StoreActivity_GeneratedInjector;
import com.calnelor.go.presentation.view.store.frag.StoreListFragment_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class WaltzApplication_HiltComponents {
  /**
   * Private and empty so the holder cannot be instantiated; only its nested types carry meaning.
   */
  private WaltzApplication_HiltComponents() {
  }

  /**
   * Child of SingletonC through ActivityRetainedCBuilderModule, and in Hilt this component
   * outlives configuration changes, which is why activity and view-model components are attached
   * beneath it. The BoardNoticeViewModel key module is installed here while the matching binds
   * module sits on ViewModelC, so moving either one changes which component can see its bindings.
   */
  @Subcomponent(
      modules = {
          BoardNoticeViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          WaltzApplication_HiltComponents.ActivityCBuilderModule.class,
          WaltzApplication_HiltComponents.ViewModelCBuilderModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // ActivityRetainedCBuilderModule binds this Builder to ActivityRetainedComponentBuilder, and
    // every subcomponent below repeats the same pattern.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC through ServiceCBuilderModule. It installs no modules, so apart from what
   * its builder supplies, it resolves everything from SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC, built once per activity. Each activity injector interface it
   * implements contributes that activity's inject method, so a newly injected activity needs its
   * injector interface listed here. Its modules attach FragmentC and ViewC below it, and the
   * view-model factory entry points let an activity obtain its factory from this component.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          WaltzApplication_HiltComponents.FragmentCBuilderModule.class,
          WaltzApplication_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements DevActivity_GeneratedInjector,
      BoardNoticeActivity_GeneratedInjector,
      MsgRoomActivity_GeneratedInjector,
      StoreActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC, built per view model. BoardNoticeViewModelModule and the
   * BoardNoticeViewModel binds module are installed only here, so their bindings are visible while
   * view models are constructed but not to activity or fragment components, which are not its
   * descendants.
   */
  @Subcomponent(
      modules = {
          BoardNoticeViewModelModule.class,
          BoardNoticeViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Child of ActivityC for views not tied to a fragment; like ServiceC, it adds no modules.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of ActivityC, so fragments see activity-level bindings as well as everything above them.
   * The three fragment injector interfaces supply its inject methods, and its one module attaches
   * ViewWithFragmentC beneath it.
   */
  @Subcomponent(modules = WaltzApplication_HiltComponents.ViewWithFragmentCBuilderModule.class)
  public abstract static class FragmentC implements BoardNoticeDetailFragment_GeneratedInjector,
      BoardNoticeListFragment_GeneratedInjector,
      StoreListFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Deepest leaf, under FragmentC, for views created inside a fragment; it declares no modules of
   * its own.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          WaltzApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          WaltzApplication_HiltComponents.ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements WaltzApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Each module of this shape declares one subcomponent as a child of whatever component installs
   * it; this one is installed on SingletonC.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        WaltzApplication_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, which makes ActivityC its child rather than a direct child of
   * SingletonC.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(WaltzApplication_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Installed on SingletonC, so services hang directly from the root.
   */
  @dagger.Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(WaltzApplication_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Installed on ActivityC, so views built from it see activity bindings but nothing
   * fragment-scoped.
   */
  @dagger.Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(WaltzApplication_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC beside ActivityCBuilderModule, so view models and activities
   * are sibling children of the same retained component.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(WaltzApplication_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed on ActivityC, which places FragmentC one level below activities.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(WaltzApplication_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed on FragmentC; without it, ViewWithFragmentC would have no parent and no bound
   * builder.
   */
  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(
        WaltzApplication_HiltComponents.ViewWithFragmentC.Builder builder);
  }
}
