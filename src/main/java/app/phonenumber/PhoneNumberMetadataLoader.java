/*
 * Loading the class runs its static block, which builds a default metadata loader and constructs
 * one instance with it. The constructor creates two event builders over the same reader and
 * parser, one with a CacheRouter and one with a KeyedCache keyed by PrimaryKeyExtractor, plus an
 * alternate-formats source built on the alternate formats resource.
 */
package app.phonenumber;

import app.event.cache.CacheRouter;
import app.event.cache.KeyedCache;
import app.event.cache.PrefixedKeyBuilder;
import app.event.cache.PrimaryKeyExtractor;
import app.internal.AlternateFormatsSource;
import app.loader.MetadataLoader;
import app.metadata.DefaultMetadataLoader;
import app.metadata.MetadataParser;
import origo.ip.EventBuilder;

public final class PhoneNumberMetadataLoader {


    public PhoneNumberMetadataLoader(MetadataLoader metadataReader) {
        PrefixedKeyBuilder shortNumberMetadataResource;
        shortNumberMetadataResource = new PrefixedKeyBuilder("/io/michaelrocks/libphonenumber/android/data/ShortNumberMetadataProto");
        PrefixedKeyBuilder alternateFormatsResource = new PrefixedKeyBuilder("/io/michaelrocks/libphonenumber/android/data/PhoneNumberAlternateFormatsProto");
        // dataSource is already set at this point, because field initializers run before the
        // constructor body even though they appear below it.
        new EventBuilder(metadataReader, dataSource, new CacheRouter());
        new EventBuilder(metadataReader, dataSource, new KeyedCache(new PrimaryKeyExtractor()));
        new AlternateFormatsSource(alternateFormatsResource, metadataReader, dataSource);
    }
    public final MetadataParser dataSource = new MetadataParser();

    public final PrefixedKeyBuilder metadataResource = new PrefixedKeyBuilder("/io/michaelrocks/libphonenumber/android/data/PhoneNumberMetadataProto");

    static {
        MetadataLoader metadataReader = new DefaultMetadataLoader();
        new PhoneNumberMetadataLoader(metadataReader);
    }
}
