/*
 * Supplies implementations for methods of a_2 by building every h_2 and c_2 value from static
 * factories and constants, with no fields. Twelve methods wrap an i_2 constant with q_2.h, and the
 * other twenty-three pair a d_2 constant with one of those twelve through p_2.y. Because the
 * twenty-three call the twelve as overridable methods, a subclass that overrides p(), for example,
 * changes what n(), c(), o() and d() build.
 */
package app.chrono;

import c3.a_2;
import c3.c_2;
import c3.d_2;
import c3.h_2;
import c3.i_2;

import f3.p_2;
import f3.q_2;

import java.io.Serializable;

/**
 * Declared abstract although every method here has a body, so using it needs a concrete subclass.
 */
public abstract class BaseChronology extends a_2 implements Serializable {

    @Override
    public h_2 q() {
        return q_2.h(i_2.q);
    }

    @Override
    public h_2 A() {
        return q_2.h(i_2.p);
    }

    @Override
    public h_2 v() {
        return q_2.h(i_2.o);
    }

    @Override
    public h_2 p() {
        return q_2.h(i_2.n);
    }

    @Override
    public h_2 m() {
        return q_2.h(i_2.j);
    }

    @Override
    public h_2 h() {
        return q_2.h(i_2.i);
    }

    @Override
    public h_2 C() {
        return q_2.h(i_2.g);
    }

    @Override
    public h_2 F() {
        return q_2.h(i_2.d);
    }

    @Override
    public h_2 x() {
        return q_2.h(i_2.f);
    }

    @Override
    public h_2 L() {
        return q_2.h(i_2.e);
    }

    @Override
    public h_2 a() {
        return q_2.h(i_2.c);
    }

    @Override
    public h_2 j() {
        return q_2.h(i_2.b);
    }

    @Override
    public c_2 s() {
        // s() and r() both derive from q(), so they follow any override of q().
        return p_2.y(d_2.B, q());
    }

    @Override
    public c_2 r() {
        return p_2.y(d_2.A, q());
    }

    @Override
    public c_2 u() {
        return p_2.y(d_2.x, v());
    }

    @Override
    public c_2 t() {
        return p_2.y(d_2.w, v());
    }

    @Override
    public c_2 n() {
        return p_2.y(d_2.v, p());
    }

    @Override
    public c_2 c() {
        return p_2.y(d_2.u, p());
    }

    @Override
    public c_2 o() {
        return p_2.y(d_2.s, p());
    }

    @Override
    public c_2 d() {
        return p_2.y(d_2.t, p());
    }

    @Override
    public c_2 l() {
        return p_2.y(d_2.r, m());
    }

    @Override
    public c_2 f() {
        return p_2.y(d_2.q, h());
    }

    @Override
    public c_2 z() {
        return p_2.y(d_2.z, A());
    }

    @Override
    public c_2 y() {
        return p_2.y(d_2.y, A());
    }

    /**
     * f(), e() and g() all take h() as their second argument.
     */
    @Override
    public c_2 e() {
        return p_2.y(d_2.j, h());
    }

    @Override
    public c_2 g() {
        return p_2.y(d_2.g, h());
    }

    @Override
    public c_2 B() {
        return p_2.y(d_2.p, C());
    }

    @Override
    public c_2 D() {
        return p_2.y(d_2.o, F());
    }

    @Override
    public c_2 E() {
        return p_2.y(d_2.n, F());
    }

    @Override
    public c_2 w() {
        return p_2.y(d_2.i, x());
    }

    /**
     * I(), J() and K() all take L().
     */
    @Override
    public c_2 I() {
        return p_2.y(d_2.f, L());
    }

    @Override
    public c_2 J() {
        return p_2.y(d_2.e, L());
    }

    @Override
    public c_2 K() {
        return p_2.y(d_2.c, L());
    }

    @Override
    public c_2 b() {
        return p_2.y(d_2.d, a());
    }

    @Override
    public c_2 i() {
        // i() is the only method built on j(), as b() is the only one built on a().
        return p_2.y(d_2.b, j());
    }
}
