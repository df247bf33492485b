package util

import app.checkout.model.BagStatus

/** True when there is no bag status yet or the bag holds no tickets. */
fun isBagEmpty(bagStatus: BagStatus?): Boolean = bagStatus == null || bagStatus.count <= 0
