package datetime

typealias TicketDateFormat = dates.TicketDateFormat
