/*
 * Resolves every h_2 and c_2 value of a chronology once, in the constructor, and then serves them
 * through final getters. Each value starts from source when source reports it as set, may be
 * replaced or cleared by the subclass's configure(Overrides), and otherwise falls back to a
 * default. The h_2 values are fixed first, because the c_2 defaults come from BaseChronology
 * methods that read them back through this class's getters. Overrides is the only mutable state,
 * and k() is the one getter that still consults source after construction.
 */
package app.chrono;

import c3.a_2;
import c3.c_2;
import c3.g_2;
import c3.h_2;
import c3.i_2;

import f3.q_2;

/**
 * Each value is decided at construction. Source values reported as set are copied into Overrides,
 * then configure() may replace or clear them, and anything still null falls back to a default.
 */
public abstract class AssembledChronology extends BaseChronology {

    /**
     * Transient fields are left out of Java serialization; of this class's fields, only source and
     * geoLocation are written.
     */
    public final transient h_2 startOfDay;
    public final transient h_2 sunrise;
    public final transient h_2 dawn;
    public final transient h_2 sunset;
    public final transient h_2 tzeit;
    public final transient h_2 candleLighting;
    public final transient h_2 midday;
    public final transient h_2 solarNoon;
    public final transient h_2 chatzot;
    public final transient h_2 mincha;
    public final transient h_2 plag;
    public final transient h_2 shabbatEnd;
    public final transient c_2 alotHaShachar;
    public final transient c_2 misheyakir;
    public final transient c_2 sofZmanShma;
    public final transient c_2 sofZmanTfila;
    public final transient c_2 earliestTallit;
    public final transient c_2 latestTzeitMishna;
    public final transient c_2 tzeit8Point5;
    public final transient c_2 tzeit72;
    public final transient c_2 tzeit90;
    public final transient c_2 tzeit96;
    public final transient c_2 tzeit120;
    public final transient c_2 mincha2;
    public final transient c_2 sofZmanShmaMga;
    public final transient c_2 sofZmanTfilaMga;
    public final transient c_2 tzeitLishmaAndMga;
    public final transient c_2 alotMga;
    public final transient c_2 tzeitGra;
    public final transient c_2 sunsetOffset;
    public final transient c_2 elevationSunset;
    public final transient c_2 elevationSunrise;
    public final transient c_2 elevationChatzot;
    public final transient c_2 sunriseOffset;
    public final transient c_2 fixedLocal;
    /**
     * May be null, in which case every value comes from configure() or the defaults.
     */
    public final a_2 source;
    public final g_2 geoLocation;

    /**
     * source and location may each be null. A null source skips the whole copy stage, so
     * configure() starts from an empty Overrides.
     */
    public AssembledChronology(a_2 source, g_2 location) {
        this.source = source;
        this.geoLocation = location;
        // A fresh holder for each instance: it is filled from source, edited by configure() and
        // then read by the assignments below.
        Overrides overrides = new Overrides();
        if (source != null) {
            h_2 startOfDay = source.q();
            // A source value is copied only when it is non-null and its own g() returns true;
            // otherwise the default applies unless configure() sets one.
            if (Overrides.isTimeSet(startOfDay)) {
                overrides.startOfDay = startOfDay;
            }
            // Each value is read from source through the same method name that returns it from
            // this class, here A() for sunrise. That pairing keeps a copied value in its own slot.
            h_2 sunrise = source.A();
            if (Overrides.isTimeSet(sunrise)) {
                overrides.sunrise = sunrise;
            }
            h_2 dawn = source.v();
            if (Overrides.isTimeSet(dawn)) {
                overrides.dawn = dawn;
            }
            h_2 sunset = source.p();
            if (Overrides.isTimeSet(sunset)) {
                overrides.sunset = sunset;
            }
            // Example: if source.m() returns a tzeit whose g() is false, overrides.tzeit stays
            // null, and unless configure() sets it, tzeit becomes q_2.h(i_2.j).
            h_2 tzeit = source.m();
            if (Overrides.isTimeSet(tzeit)) {
                overrides.tzeit = tzeit;
            }
            h_2 candleLighting = source.h();
            if (Overrides.isTimeSet(candleLighting)) {
                overrides.candleLighting = candleLighting;
            }
            h_2 midday = source.C();
            if (Overrides.isTimeSet(midday)) {
                overrides.midday = midday;
            }
            h_2 solarNoon = source.F();
            if (Overrides.isTimeSet(solarNoon)) {
                overrides.solarNoon = solarNoon;
            }
            h_2 chatzot = source.x();
            if (Overrides.isTimeSet(chatzot)) {
                overrides.chatzot = chatzot;
            }
            h_2 mincha = source.L();
            if (Overrides.isTimeSet(mincha)) {
                overrides.mincha = mincha;
            }
            h_2 plag = source.a();
            if (Overrides.isTimeSet(plag)) {
                overrides.plag = plag;
            }
            h_2 shabbatEnd = source.j();
            if (Overrides.isTimeSet(shabbatEnd)) {
                overrides.shabbatEnd = shabbatEnd;
            }
            // For c_2 values, s() plays the role that g() plays for h_2.
            c_2 alotHaShachar = source.s();
            if (Overrides.isCalcSet(alotHaShachar)) {
                overrides.alotHaShachar = alotHaShachar;
            }
            // misheyakir follows the same rule as every c_2 below: it is copied only if isCalcSet
            // accepts it, and otherwise left null for configure() or the default.
            c_2 misheyakir = source.r();
            if (Overrides.isCalcSet(misheyakir)) {
                overrides.misheyakir = misheyakir;
            }
            c_2 sofZmanShma = source.z();
            if (Overrides.isCalcSet(sofZmanShma)) {
                overrides.sofZmanShma = sofZmanShma;
            }
            c_2 sofZmanTfila = source.y();
            if (Overrides.isCalcSet(sofZmanTfila)) {
                overrides.sofZmanTfila = sofZmanTfila;
            }
            c_2 earliestTallit = source.u();
            if (Overrides.isCalcSet(earliestTallit)) {
                overrides.earliestTallit = earliestTallit;
            }
            c_2 latestTzeitMishna = source.t();
            if (Overrides.isCalcSet(latestTzeitMishna)) {
                overrides.latestTzeitMishna = latestTzeitMishna;
            }
            c_2 tzeit8Point5 = source.n();
            if (Overrides.isCalcSet(tzeit8Point5)) {
                overrides.tzeit8Point5 = tzeit8Point5;
            }
            // Example: a null tzeit72 from source leaves overrides.tzeit72 null, so tzeit72 is
            // later computed by super.c() from the resolved h_2 values.
            c_2 tzeit72 = source.c();
            if (Overrides.isCalcSet(tzeit72)) {
                overrides.tzeit72 = tzeit72;
            }
            c_2 tzeit90 = source.o();
            if (Overrides.isCalcSet(tzeit90)) {
                overrides.tzeit90 = tzeit90;
            }
            c_2 tzeit96 = source.d();
            if (Overrides.isCalcSet(tzeit96)) {
                overrides.tzeit96 = tzeit96;
            }
            c_2 tzeit120 = source.l();
            if (Overrides.isCalcSet(tzeit120)) {
                overrides.tzeit120 = tzeit120;
            }
            c_2 mincha2 = source.f();
            if (Overrides.isCalcSet(mincha2)) {
                overrides.mincha2 = mincha2;
            }
            c_2 sofZmanShmaMga = source.e();
            if (Overrides.isCalcSet(sofZmanShmaMga)) {
                overrides.sofZmanShmaMga = sofZmanShmaMga;
            }
            c_2 sofZmanTfilaMga = source.g();
            if (Overrides.isCalcSet(sofZmanTfilaMga)) {
                overrides.sofZmanTfilaMga = sofZmanTfilaMga;
            }
            c_2 tzeitLishmaAndMga = source.B();
            if (Overrides.isCalcSet(tzeitLishmaAndMga)) {
                overrides.tzeitLishmaAndMga = tzeitLishmaAndMga;
            }
            // alotMga through D() and tzeitGra through E() follow the same pattern. None of these
            // checks depends on another value, so their order among themselves is free.
            c_2 alotMga = source.D();
            if (Overrides.isCalcSet(alotMga)) {
                overrides.alotMga = alotMga;
            }
            c_2 tzeitGra = source.E();
            if (Overrides.isCalcSet(tzeitGra)) {
                overrides.tzeitGra = tzeitGra;
            }
            c_2 sunsetOffset = source.w();
            if (Overrides.isCalcSet(sunsetOffset)) {
                overrides.sunsetOffset = sunsetOffset;
            }
            c_2 elevationSunset = source.I();
            if (Overrides.isCalcSet(elevationSunset)) {
                overrides.elevationSunset = elevationSunset;
            }
            c_2 elevationSunrise = source.K();
            if (Overrides.isCalcSet(elevationSunrise)) {
                overrides.elevationSunrise = elevationSunrise;
            }

            c_2 elevationChatzot = source.J();
            if (Overrides.isCalcSet(elevationChatzot)) {
                overrides.elevationChatzot = elevationChatzot;
            }

            c_2 sunriseOffset = source.b();
            if (Overrides.isCalcSet(sunriseOffset)) {
                overrides.sunriseOffset = sunriseOffset;
            }

            // fixedLocal, read through i(), is the last value copied; any c_2 not copied here
            // reaches configure() as null.
            c_2 fixedLocal = source.i();
            if (Overrides.isCalcSet(fixedLocal)) {
                overrides.fixedLocal = fixedLocal;
            }
        }

        // This runs inside the constructor, before any subclass field initializers or constructor
        // body, so configure() must not depend on subclass state. It receives the values already
        // copied from source.
        configure(overrides);

        // All h_2 fields must be assigned before the c_2 defaults below. super.s() and the others
        // call q(), v(), p() and the rest, which dispatch to the final getters here and read these
        // fields. If reordered, they would read null. For example, the default alotHaShachar is
        // p_2.y(d_2.B, this.startOfDay), so an overridden startOfDay also moves it.
        this.startOfDay = overrides.startOfDay == null ? q_2.h(i_2.q) : overrides.startOfDay;
        // Defaults come from q_2.h applied to one i_2 constant per field. A value kept from source
        // or configure() bypasses that call entirely.
        this.sunrise = overrides.sunrise == null ? q_2.h(i_2.p) : overrides.sunrise;
        this.dawn = overrides.dawn == null ? q_2.h(i_2.o) : overrides.dawn;
        // An overridden sunset is read back by the super defaults that use p(), so replacing it
        // also moves those c_2 values unless they were set themselves.
        this.sunset = overrides.sunset == null ? q_2.h(i_2.n) : overrides.sunset;
        // Example: a subclass whose configure() sets overrides.tzeit keeps that value here even
        // when source supplied another, since configure() runs after the copy.
        this.tzeit = overrides.tzeit == null ? q_2.h(i_2.j) : overrides.tzeit;
        this.candleLighting = overrides.candleLighting == null ? q_2.h(i_2.i) : overrides.candleLighting;
        this.midday = overrides.midday == null ? q_2.h(i_2.g) : overrides.midday;
        this.solarNoon = overrides.solarNoon == null ? q_2.h(i_2.d) : overrides.solarNoon;
        this.chatzot = overrides.chatzot == null ? q_2.h(i_2.f) : overrides.chatzot;
        this.mincha = overrides.mincha == null ? q_2.h(i_2.e) : overrides.mincha;
        this.plag = overrides.plag == null ? q_2.h(i_2.c) : overrides.plag;
        // shabbatEnd is the last h_2 assigned. From here on every h_2 getter returns its final
        // value, which the super calls below depend on.
        this.shabbatEnd = overrides.shabbatEnd == null ? q_2.h(i_2.b) : overrides.shabbatEnd;
        // A c_2 set by source or configure() is kept as given; only a null one is derived from the
        // h_2 fields above.
        this.alotHaShachar = overrides.alotHaShachar == null ? super.s() : overrides.alotHaShachar;
        // super.r() and the calls after it run BaseChronology's versions, not the final getters of
        // this class, which would only return the still-null fields.
        this.misheyakir = overrides.misheyakir == null ? super.r() : overrides.misheyakir;
        this.sofZmanShma = overrides.sofZmanShma == null ? super.z() : overrides.sofZmanShma;
        this.sofZmanTfila = overrides.sofZmanTfila == null ? super.y() : overrides.sofZmanTfila;
        this.earliestTallit = overrides.earliestTallit == null ? super.u() : overrides.earliestTallit;
        this.latestTzeitMishna = overrides.latestTzeitMishna == null ? super.t() : overrides.latestTzeitMishna;
        this.tzeit8Point5 = overrides.tzeit8Point5 == null ? super.n() : overrides.tzeit8Point5;
        // If a BaseChronology default read a c_2 getter of this class, it would see that field's
        // value only if it was assigned earlier in this list, and null otherwise, so the
        // assignment order matters.
        this.tzeit72 = overrides.tzeit72 == null ? super.c() : overrides.tzeit72;
        this.tzeit90 = overrides.tzeit90 == null ? super.o() : overrides.tzeit90;
        this.tzeit96 = overrides.tzeit96 == null ? super.d() : overrides.tzeit96;
        this.tzeit120 = overrides.tzeit120 == null ? super.l() : overrides.tzeit120;
        this.mincha2 = overrides.mincha2 == null ? super.f() : overrides.mincha2;
        this.sofZmanShmaMga = overrides.sofZmanShmaMga == null ? super.e() : overrides.sofZmanShmaMga;
        this.sofZmanTfilaMga = overrides.sofZmanTfilaMga == null ? super.g() : overrides.sofZmanTfilaMga;
        this.tzeitLishmaAndMga = overrides.tzeitLishmaAndMga == null ? super.B() : overrides.tzeitLishmaAndMga;
        this.alotMga = overrides.alotMga == null ? super.D() : overrides.alotMga;
        // Each super call runs only when its override is null, so for a supplied value the
        // derivation is never computed for this instance.
        this.tzeitGra = overrides.tzeitGra == null ? super.E() : overrides.tzeitGra;
        this.sunsetOffset = overrides.sunsetOffset == null ? super.w() : overrides.sunsetOffset;
        this.elevationSunset = overrides.elevationSunset == null ? super.I() : overrides.elevationSunset;
        this.elevationSunrise = overrides.elevationSunrise == null ? super.K() : overrides.elevationSunrise;
        this.elevationChatzot = overrides.elevationChatzot == null ? super.J() : overrides.elevationChatzot;
        this.sunriseOffset = overrides.sunriseOffset == null ? super.b() : overrides.sunriseOffset;
        // The default fixedLocal is derived from shabbatEnd through j().
        this.fixedLocal = overrides.fixedLocal == null ? super.i() : overrides.fixedLocal;

        if (source != null) {
            boolean shabbatMatches = tzeit8Point5 == source.n() && earliestTallit == source.u() && sofZmanShma == source.z();

            if (shabbatMatches) {
                source.s();
            }

            source.r();

            boolean plagMatches = elevationSunset == source.I() && sunsetOffset == source.w();

            if (plagMatches) {
                source.e();
            }
        }
    }

    /**
     * The getters are final and return values fixed at construction. The derivations in
     * BaseChronology go through them, so nothing can change a value after configure().
     */
    @Override
    public final h_2 q() {
        // Returns the resolved startOfDay; during construction, before its assignment, it returns
        // null.
        return this.startOfDay;
    }

    @Override
    public final h_2 A() {
        return this.sunrise;
    }

    @Override
    public final h_2 v() {
        return this.dawn;
    }

    @Override
    public final h_2 p() {
        return this.sunset;
    }

    @Override
    public final h_2 m() {
        return this.tzeit;
    }

    @Override
    public final h_2 h() {
        return this.candleLighting;
    }

    @Override
    public final h_2 C() {
        return this.midday;
    }

    @Override
    public final h_2 F() {
        return this.solarNoon;
    }

    @Override
    public final h_2 x() {
        return this.chatzot;
    }

    @Override
    public final h_2 L() {
        return this.mincha;
    }

    @Override
    public final h_2 a() {
        return this.plag;
    }

    @Override
    public final h_2 j() {
        return this.shabbatEnd;
    }

    @Override
    public final c_2 s() {
        // Returns alotHaShachar as chosen in the constructor: source's value, the one configure()
        // set, or the result of super.s(). This s() is the getter of this class, not the s() that
        // isCalcSet calls on a c_2 value.
        return this.alotHaShachar;
    }

    @Override
    public final c_2 r() {
        return this.misheyakir;
    }

    @Override
    public final c_2 z() {
        return this.sofZmanShma;
    }

    @Override
    public final c_2 y() {
        return this.sofZmanTfila;
    }

    @Override
    public final c_2 u() {
        return this.earliestTallit;
    }

    @Override
    public final c_2 t() {
        return this.latestTzeitMishna;
    }

    @Override
    public final c_2 n() {
        return this.tzeit8Point5;
    }

    @Override
    public final c_2 c() {
        return this.tzeit72;
    }

    @Override
    public final c_2 o() {
        return this.tzeit90;
    }

    @Override
    public final c_2 d() {
        return this.tzeit96;
    }

    @Override
    public final c_2 l() {
        return this.tzeit120;
    }

    @Override
    public final c_2 f() {
        return this.mincha2;
    }

    @Override
    public final c_2 e() {
        return this.sofZmanShmaMga;
    }

    @Override
    public final c_2 g() {
        // Returns sofZmanTfilaMga. This g() is the c_2 getter of this class, distinct from the g()
        // that isTimeSet calls on an h_2 value.
        return this.sofZmanTfilaMga;
    }

    @Override
    public final c_2 B() {
        return this.tzeitLishmaAndMga;
    }

    @Override
    public final c_2 D() {
        return this.alotMga;
    }

    @Override
    public final c_2 E() {
        return this.tzeitGra;
    }

    @Override
    public final c_2 w() {
        return this.sunsetOffset;
    }

    @Override
    public final c_2 I() {
        // Returns elevationSunset as resolved. A later change to what source.I() returns does not
        // reach it, since source was read only in the constructor.
        return this.elevationSunset;
    }

    @Override
    public final c_2 K() {
        return this.elevationSunrise;
    }

    @Override
    public final c_2 J() {
        return this.elevationChatzot;
    }

    @Override
    public final c_2 b() {
        return this.sunriseOffset;
    }

    @Override
    public final c_2 i() {
        return this.fixedLocal;
    }

    /**
     * Reads from source rather than geoLocation, and returns null when there is no source.
     */
    @Override
    public g_2 k() {
        a_2 source = this.source;
        // Unlike the other getters, this one reads source on each call, so its result follows
        // whatever source.k() returns at that moment.
        return source != null ? source.k() : null;
    }

    /**
     * Subclass hook called once from the constructor. Setting a field to null here restores the
     * default, even if source supplied a value.
     */
    public abstract void configure(Overrides overrides);

    /**
     * Mutable holder used only during construction, where a null field means "use the default".
     */
    public static final class Overrides {
        /**
         * Public and mutable so configure() can assign any field directly. The constructor reads
         * these fields only during construction, so later edits to the holder change nothing.
         */
        public h_2 startOfDay;
        public h_2 sunrise;
        public h_2 dawn;
        public h_2 sunset;
        public h_2 tzeit;
        public h_2 candleLighting;
        public h_2 midday;
        public h_2 solarNoon;
        public h_2 chatzot;
        public h_2 mincha;
        public h_2 plag;
        public h_2 shabbatEnd;
        /**
         * Values that configure() sets are used as given and not checked with isCalcSet, so such a
         * value counts as set even if its own s() is false.
         */
        public c_2 alotHaShachar;
        public c_2 misheyakir;
        public c_2 sofZmanShma;
        public c_2 sofZmanTfila;
        public c_2 earliestTallit;
        public c_2 latestTzeitMishna;
        public c_2 tzeit8Point5;
        public c_2 tzeit72;
        public c_2 tzeit90;
        public c_2 tzeit96;
        public c_2 tzeit120;
        public c_2 mincha2;
        public c_2 sofZmanShmaMga;
        public c_2 sofZmanTfilaMga;
        public c_2 tzeitLishmaAndMga;
        public c_2 alotMga;
        public c_2 tzeitGra;
        public c_2 sunsetOffset;
        public c_2 elevationSunset;
        public c_2 elevationSunrise;
        public c_2 elevationChatzot;
        public c_2 sunriseOffset;
        public c_2 fixedLocal;

        /**
         * A null value counts as unset.
         */
        public static boolean isTimeSet(h_2 time) {
            // Otherwise the value's own g() decides: a non-null h_2 whose g() is false is treated
            // as absent and not copied.
            return time == null ? false : time.g();
        }

        public static boolean isCalcSet(c_2 duration) {
            // Same rule for c_2 through s(): if the value is null or s() is false, the source
            // value is skipped.
            return duration == null ? false : duration.s();
        }
    }
}
