package datetime

typealias RangeUtils = dates.RangeUtils
