package textutil

abstract class StringUtilsBase
