package app.exchange

/** A row of the profile menu: its icon and title resources (the title also picks its action). */
class ProfileItem(val id: Int) {
    var icon: Int = 0
    var title: Int = 0
}
