package mappers

typealias RangeUtils = ExperienceTypesMapper
