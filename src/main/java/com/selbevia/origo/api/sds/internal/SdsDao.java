/*
 * Declares asynchronous data access operations on stored SDS entities. All but updateEntry take a
 * continuation and return an Object, which is how a Kotlin suspend function appears from Java: the
 * caller gets either the result at once or a suspension marker, and the later value arrives
 * through the continuation.
 */
package com.selbevia.origo.api.sds.internal;

import coroutines.SdsContinuation;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SDS DAO (Data Access Object) interface.
 */
public interface SdsDao {

    @Nullable
    Object upsertEntities(@NotNull OrigoSdsEntity[] entities, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object updateByKey(int value, @NotNull String key, @NotNull SdsContinuation continuation);

    @Nullable
    Object queryKeys(@NotNull String id, @NotNull Continuation<? super List<String>> continuation);

    @Nullable
    Object deleteByKey(@NotNull String key, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object updateEntry(int value, @NotNull String key, @NotNull SdsEntryUpdate update);
}
