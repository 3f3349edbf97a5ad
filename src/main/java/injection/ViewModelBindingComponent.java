/*
 * Fills the ViewModelInjector contract around one activity-level ViewModelFactoryComponent. Every
 * void method it overrides has an empty body, so calling one changes nothing and the order of
 * calls does not matter. The only method with a result is a(), which forwards to the stored
 * component. The component is set once in the constructor and never replaced, so every call on one
 * instance reaches the same activity component.
 */
package injection;

import app.viewmodel2.ScopedFactoryProvider.ScopedFactoryComponent;

public final class ViewModelBindingComponent extends ViewModelInjector {
   public final ViewModelFactoryComponent viewModelComponent;

   /**
    * The argument is not checked; a null only shows up at the first a() call, as a
    * NullPointerException.
    */
   public ViewModelBindingComponent(ViewModelFactoryComponent viewModelComponent) {
      this.viewModelComponent = viewModelComponent;
   }

   /**
    * None of the empty overrides from f down to E reads viewModelComponent, so they behave the
    * same whatever the constructor received.
    */
   @Override
   public void f() {

   }

   @Override
   public void e() {

   }

   @Override
   public void k() {

   }

   @Override
   public void j() {

   }

   @Override
   public void n() {

   }

   @Override
   public void m() {

   }

   @Override
   public void p() {

   }

   @Override
   public void o() {

   }

   @Override
   public void h() {

   }

   @Override
   public void g() {

   }

   @Override
   public void v() {

   }

   @Override
   public void u() {

   }

   @Override
   public void x() {

   }

   @Override
   public void w() {

   }

   @Override
   public void z() {

   }

   @Override
   public void b() {

   }

   @Override
   public void d() {

   }

   @Override
   public void l() {

   }

   @Override
   public void q() {

   }

   @Override
   public void s() {

   }

   @Override
   public void r() {

   }

   @Override
   public void t() {

   }

   @Override
   public void i() {

   }

   @Override
   public void y() {

   }

   @Override
   public void c() {

   }

   /**
    * The uppercase and digit-suffixed hooks such as Q, a0 and c0 are separate methods from
    * lowercase ones like q and c, and they are empty too.
    */
   @Override
   public void Q() {

   }

   @Override
   public void T() {

   }

   @Override
   public void S() {

   }

   @Override
   public void R() {

   }

   @Override
   public void U() {

   }

   @Override
   public void P() {

   }

   @Override
   public void O() {

   }

   @Override
   public void V() {

   }

   @Override
   public void N() {

   }

   @Override
   public void M() {

   }

   @Override
   public void Z() {

   }

   @Override
   public void Y() {

   }

   @Override
   public void L() {

   }

   @Override
   public void K() {

   }

   @Override
   public void J() {

   }

   @Override
   public void I() {

   }

   @Override
   public void A() {

   }

   @Override
   public void H() {

   }

   @Override
   public void G() {

   }

   @Override
   public void D() {

   }

   @Override
   public void a0() {

   }

   @Override
   public void C() {

   }

   @Override
   public void B() {

   }

   @Override
   public void X() {

   }

   @Override
   public void b0() {

   }

   @Override
   public void F() {

   }

   @Override
   public void W() {

   }

   @Override
   public void c0() {

   }

   @Override
   public void E() {

   }

   @Override
   public ScopedFactoryComponent a() {
      // Each call gets a fresh ScopedFactoryComponent with a new class-name set and binder,
      // because ViewModelFactoryComponent.getScopedFactory builds one each time. Nothing is
      // cached here, so callers wanting one instance must keep it themselves.
      return viewModelComponent.getScopedFactory();
   }
}
