package mappers

typealias ExperienceTypesMapperAlias = ExperienceTypesMapper
