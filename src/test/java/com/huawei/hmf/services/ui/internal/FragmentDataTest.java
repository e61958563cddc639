/*
 * Tests that FragmentData carries a module name and a protocol object through a Bundle that has
 * crossed a Parcel. Fields typed by a bound interface must come back filled from the
 * InjectBindingRegistry. Each protocol type is taken from a nested fragment class's FragmentDefine
 * annotation. The cases cover a plain class, a generated interface implementation and a class
 * without a no-arg constructor.
 */
package com.huawei.hmf.services.ui.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.services.inject.InjectBindingRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentDataTest {
    public interface Service {
    }

    public static class ServiceImpl implements Service {
    }

    /**
     * The sender never sets service; after the trip it is expected to be a ServiceImpl taken from
     * the registry binding.
     */
    public static class BookArgs {
        String title;
        int page;
        Service service;
    }

    public interface BookSpec {
        String getTitle();

        void setTitle(String title);

        int getPage();

        void setPage(int page);

        Service getService();
    }

    /**
     * Titled has only a one-argument constructor, and the test expects getProtocol to return null
     * for it.
     */
    public static class Titled {
        String title;

        public Titled(String title) {
            this.title = title;
        }
    }

    @FragmentDefine(protocol = BookArgs.class)
    static class ArgsFragment {
    }

    @FragmentDefine(protocol = BookSpec.class)
    static class SpecFragment {
    }

    @FragmentDefine(protocol = Titled.class)
    static class TitledFragment {
    }

    /** What the fragment receives: the bundle after a trip through a Parcel. */
    private static FragmentData received(FragmentData sent) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(sent.toBundle());
        // Rewinds to the start so that readBundle reads what writeBundle has just written.
        parcel.setDataPosition(0);
        // Passing the test class loader lets the bundle's contents be unparceled on the read side.
        Bundle bundle = parcel.readBundle(FragmentDataTest.class.getClassLoader());
        parcel.recycle();
        return new FragmentData(bundle);
    }

    private static <T> T protocol(FragmentData data, Class<?> fragment) {
        return data.getProtocol(fragment.getAnnotation(FragmentDefine.class));
    }

    @Test
    public void protocolAndInjectionBindingsTravelInTheBundle() {
        InjectBindingRegistry registry = new InjectBindingRegistry();
        registry.bind(Service.class, ServiceImpl.class);

        FragmentData sent = new FragmentData(registry, "book");
        BookArgs args = new BookArgs();
        args.title = "Moon";
        args.page = 3;
        sent.setProtocol(args);
        FragmentData got = received(sent);
        assertEquals("book", got.getModuleName());
        BookArgs read = protocol(got, ArgsFragment.class);
        assertEquals("Moon", read.title);
        assertEquals(3, read.page);
        assertTrue(read.service instanceof ServiceImpl);

        sent = new FragmentData(registry, "spec");
        // PojoGenerator builds a BookSpec whose setters feed its getters. The object must survive
        // the same trip and also get its Service injected.
        BookSpec spec = new PojoGenerator<BookSpec>(BookSpec.class).get();
        spec.setTitle("Sun");
        spec.setPage(5);
        sent.setProtocol(spec);
        BookSpec readSpec = protocol(received(sent), SpecFragment.class);
        assertEquals("Sun", readSpec.getTitle());
        assertEquals(5, readSpec.getPage());
        assertTrue(readSpec.getService() instanceof ServiceImpl);
    }

    @Test
    public void protocolClassWithoutNoArgConstructorGivesNull() {
        FragmentData sent = new FragmentData(new InjectBindingRegistry(), "titled");
        sent.setProtocol(new Titled("Star"));
        assertNull(protocol(received(sent), TitledFragment.class));
    }
}
