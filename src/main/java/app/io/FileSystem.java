/*
 * Abstracts file operations: opening a source, a sink or an appending sink, deleting, checking
 * existence, moving, creating directories and reading size. The three open methods may throw
 * FileNotFoundException. DEFAULT is a single SystemFileSystem instance shared as an interface
 * constant.
 */
package app.io;

import hw.a0_2;
import hw.t_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface FileSystem {
    @NotNull
    t_2 openSource(@NotNull File file) throws FileNotFoundException;

    @NotNull
    a0_2 openSink(@NotNull File file) throws FileNotFoundException;

    @NotNull
    a0_2 openAppendSink(@NotNull File file) throws FileNotFoundException;

    void deleteFile(@NotNull File file) throws IOException;

    boolean exists(@NotNull File file);

    void moveFile(@NotNull File source, @NotNull File destination) throws IOException;

    void createDirectories(@NotNull File file) throws IOException;

    long fileSize(@NotNull File file);

    @NotNull
    SystemFileSystem DEFAULT = new SystemFileSystem();
}
