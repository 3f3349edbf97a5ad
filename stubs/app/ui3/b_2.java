// Stand-in: the reader response type of feedback.ReaderFeedback.onResponse under its lost name
// app.ui3.b_2. Nothing in the tree builds, reads or implements it, so its real class cannot be told
// from its use; it is a type only, with no members.
package app.ui3;

public class b_2 {
}
