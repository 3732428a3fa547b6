package com.dalsaren.clashot.fragments.feed_search;

import com.dalsaren.clashot.network.VolleyRequestManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding with depedencies and members.
 */
public final class FragmentSearchUsers$$InjectAdapter extends Binding<FragmentSearchUsers>
    implements Provider<FragmentSearchUsers>, MembersInjector<FragmentSearchUsers> {
  /**
   * Binding for the one injected field; the fragment itself needs no constructor arguments.
   */
  private Binding<VolleyRequestManager> volleyRequestManager;

  public FragmentSearchUsers$$InjectAdapter() {
    // The first key provides the fragment and the second injects its members; false means each
    // request gets a new instance.
    super("com.dalsaren.clashot.fragments.feed_search.FragmentSearchUsers", "members/com.dalsaren.clashot.fragments.feed_search.FragmentSearchUsers", false, FragmentSearchUsers.class);
  }

  /**
   * Attach method called after all Binding's have their dependencies linked.
   *
   * @param linker used to link dependencies.
   */
  @Override public void attach(Linker linker) {
    // Must run before injectMembers or get, because the field stays null until then.
    volleyRequestManager = (Binding<VolleyRequestManager>)linker.requestBinding("com.dalsaren.clashot.network.VolleyRequestManager", FragmentSearchUsers.class, getClass().getClassLoader());
  }

  /**
   * Return the requested dependencies for this binding.
   *
   * @param getBindings set of dependencies providing injectable instances.
   * @param injectMembersBindings set of dependencies injecting members on injectable instances.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members dependency, because construction needs nothing.
    injectMembersBindings.add(volleyRequestManager);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * starting with its super class.
   *
   * @param object An object to inject.
   */
  @Override public void injectMembers(FragmentSearchUsers object) {
    object.volleyRequestManager = volleyRequestManager.get();
  }

  /**
   * Returns a provided instance.
   *
   * @return an instance of the appropriate type.
   */
  @Override public FragmentSearchUsers get() {
    // Construction then field injection, so the returned fragment already has its request manager.
    FragmentSearchUsers result = new FragmentSearchUsers();
    injectMembers(result);
    return result;
  }
}
