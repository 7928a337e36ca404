package textutil

abstract class StringUtils {

  companion object {

    /** Returns the part after the last '.', or the whole string when it contains no '.'. */
    fun afterLastDot(className: String): String {
      // Starting the search at the last index scans the whole string, the same as plain
      // lastIndexOf.
      val i = className.lastIndexOf('.', className.length - 1)
      // For "a.b.C" i is 3 and the result is "C"; a trailing dot gives an empty string.
      return if (i == -1) className else className.substring(i + 1, className.length)
    }

    /** A null first value never counts as equal. */
    fun equalsNullSafe(first: String?, second: String?): Boolean {
      return if (first == null) false else first == second
    }
  }
}
