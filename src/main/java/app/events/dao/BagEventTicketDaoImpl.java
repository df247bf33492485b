/*
 * Persists bag event tickets in the BagEventTickets table through Room: an insertion adapter
 * writes whole EventTicket rows, getAll reads every row back into EventTicket objects, and the
 * other methods update or delete rows by localBagUuid. One EventTicketTypeConverter turns the
 * buyFor, event and availableMonths values into strings on write and back into objects on read, so
 * both directions depend on that same converter. Each method first asserts it is not inside a
 * suspending transaction. Each write method then runs its statement in its own transaction, which
 * commits only if the statement finishes without throwing. Shared statements are acquired per call
 * and released in finally so they can be reused.
 */
package app.events.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telraren.events.model.BuyFor;
import com.telraren.events.model.EventLite;
import com.telraren.events.model.EventTicket;
import com.telraren.events.model.EventTicketTypeConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BagEventTicketDaoImpl implements BagEventTicketDao {
    /**
     * Single converter instance used by both the adapter's bind and getAll, so stored strings are
     * read back by the same code that wrote them.
     */
    public final EventTicketTypeConverter __eventTicketTypeConverter = new EventTicketTypeConverter();
    public final RoomDatabase __db;
    /**
     * Compiles the INSERT once per insert call and binds each ticket in turn.
     */
    public final EntityInsertionAdapter<EventTicket> __insertionAdapterOfEventTicket;
    /**
     * Shared statements are built once here and reused across calls through acquire and release.
     */
    public final UpdateBuyForStatement __preparedStmtOfUpdateBuyFor;
    public final DeleteAllStatement __preparedStmtOfDeleteAll;

    public BagEventTicketDaoImpl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfEventTicket = new EntityInsertionAdapter<EventTicket>(roomDatabase) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites a row that clashes on a key instead of failing, and
                // nullif(?, 0) stores NULL for localBagUuid when the ticket holds 0, so a ticket
                // with localBagUuid 0 writes NULL while one with 5 writes 5.
                return "INSERT OR REPLACE INTO `BagEventTickets` (`localBagUuid`,`id`,`uuid`,`name`,`anytime`,`availableUntil`,`bonus`,`bookBefore`,`coins`,`currency`,`expireTime`,`date`,`description`,`duration`,`eventName`,`favorite`,`numberOfAvailablePackages`,`participationId`,`price`,`unlimited`,`wasUsedTme`,`dateAdded`,`buyFor`,`eventLite`,`boughtFor`,`phone`,`boughtForId`,`buyableByUser`,`status`,`packageCode`,`availableMonths`,`availableWeekdays`,`availableWeekend`,`isUntoldTicket`,`isSendGiftEnabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, EventTicket eventTicket) {
                supportSQLiteStatement.bindLong(1, eventTicket.getLocalBagUuid());
                supportSQLiteStatement.bindLong(2, eventTicket.getId());
                if (eventTicket.getUuid() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, eventTicket.getUuid());
                }
                if (eventTicket.getName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, eventTicket.getName());
                }
                // Primitive booleans are always written as 1 or 0, never NULL, unlike the nullable
                // Boolean columns near the end.
                supportSQLiteStatement.bindLong(5, eventTicket.getAnytime() ? 1L : 0L);
                supportSQLiteStatement.bindLong(6, eventTicket.getAvailableUntil());
                supportSQLiteStatement.bindLong(7, eventTicket.getBonus());
                supportSQLiteStatement.bindLong(8, eventTicket.getBookBefore());
                supportSQLiteStatement.bindLong(9, eventTicket.getCoins());
                if (eventTicket.getCurrency() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, eventTicket.getCurrency());
                }
                supportSQLiteStatement.bindLong(11, eventTicket.getExpireTime());
                supportSQLiteStatement.bindLong(12, eventTicket.getDate());
                if (eventTicket.getDescription() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, eventTicket.getDescription());
                }
                supportSQLiteStatement.bindLong(14, eventTicket.getDuration());
                if (eventTicket.getEventName() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, eventTicket.getEventName());
                }
                supportSQLiteStatement.bindLong(16, eventTicket.getFavorite() ? 1L : 0L);
                supportSQLiteStatement.bindLong(17, eventTicket.getNumberOfAvailablePackages());
                supportSQLiteStatement.bindLong(18, eventTicket.getParticipationId());
                // Price is the only value bound as a floating-point number.
                supportSQLiteStatement.bindDouble(19, eventTicket.getPrice());
                supportSQLiteStatement.bindLong(20, eventTicket.getUnlimited() ? 1L : 0L);
                supportSQLiteStatement.bindLong(21, eventTicket.getWasUsedTme());
                supportSQLiteStatement.bindLong(22, eventTicket.getDateAdded());
                // A null result from the converter is stored as SQL NULL rather than as a string.
                String buyForToString = BagEventTicketDaoImpl.this.__eventTicketTypeConverter.buyForToString(eventTicket.getBuyFor());
                if (buyForToString == null) {
                    supportSQLiteStatement.bindNull(23);
                } else {
                    supportSQLiteStatement.bindString(23, buyForToString);
                }
                String eventToString = BagEventTicketDaoImpl.this.__eventTicketTypeConverter.eventToString(eventTicket.getEvent());
                if (eventToString == null) {
                    supportSQLiteStatement.bindNull(24);
                } else {
                    supportSQLiteStatement.bindString(24, eventToString);
                }
                if (eventTicket.getBoughtFor() == null) {
                    supportSQLiteStatement.bindNull(25);
                } else {
                    supportSQLiteStatement.bindString(25, eventTicket.getBoughtFor());
                }
                if (eventTicket.getPhone() == null) {
                    supportSQLiteStatement.bindNull(26);
                } else {
                    supportSQLiteStatement.bindString(26, eventTicket.getPhone());
                }
                if (eventTicket.getBoughtForId() == null) {
                    supportSQLiteStatement.bindNull(27);
                } else {
                    supportSQLiteStatement.bindString(27, eventTicket.getBoughtForId());
                }
                // Nullable Boolean columns are stored as 1/0, or NULL when unset
                Boolean buyableByUser = eventTicket.getBuyableByUser();
                // num stays null unless isSendGiftEnabled is set, and it carries the value for the
                // last column, position 35.
                Integer num = null;
                Integer buyableByUserFlag;
                if (buyableByUser == null) {
                    buyableByUserFlag = null;
                } else {
                    buyableByUserFlag = eventTicket.getBuyableByUser().booleanValue() ? 1 : 0;
                }
                if (buyableByUserFlag == null) {
                    supportSQLiteStatement.bindNull(28);
                } else {
                    supportSQLiteStatement.bindLong(28, buyableByUserFlag.intValue());
                }
                if (eventTicket.getStatus() == null) {
                    supportSQLiteStatement.bindNull(29);
                } else {
                    supportSQLiteStatement.bindString(29, eventTicket.getStatus());
                }
                if (eventTicket.getPackageCode() == null) {
                    supportSQLiteStatement.bindNull(30);
                } else {
                    supportSQLiteStatement.bindString(30, eventTicket.getPackageCode());
                }
                String availableMonthsToString = BagEventTicketDaoImpl.this.__eventTicketTypeConverter.availableMonthsToString(eventTicket.getAvailableMonths());
                if (availableMonthsToString == null) {
                    supportSQLiteStatement.bindNull(31);
                } else {
                    supportSQLiteStatement.bindString(31, availableMonthsToString);
                }
                Integer availableWeekdaysFlag;
                if (eventTicket.getAvailableWeekdays() == null) {
                    availableWeekdaysFlag = null;
                } else {
                    availableWeekdaysFlag = eventTicket.getAvailableWeekdays().booleanValue() ? 1 : 0;
                }
                if (availableWeekdaysFlag == null) {
                    supportSQLiteStatement.bindNull(32);
                } else {
                    supportSQLiteStatement.bindLong(32, availableWeekdaysFlag.intValue());
                }
                Integer availableWeekendFlag;
                if (eventTicket.getAvailableWeekend() == null) {
                    availableWeekendFlag = null;
                } else {
                    availableWeekendFlag = eventTicket.getAvailableWeekend().booleanValue() ? 1 : 0;
                }
                if (availableWeekendFlag == null) {
                    supportSQLiteStatement.bindNull(33);
                } else {
                    supportSQLiteStatement.bindLong(33, availableWeekendFlag.intValue());
                }
                Integer untoldTicketFlag;
                if (eventTicket.isUntoldTicket() == null) {
                    untoldTicketFlag = null;
                } else {
                    untoldTicketFlag = eventTicket.isUntoldTicket().booleanValue() ? 1 : 0;
                }
                if (untoldTicketFlag == null) {
                    supportSQLiteStatement.bindNull(34);
                } else {
                    supportSQLiteStatement.bindLong(34, untoldTicketFlag.intValue());
                }
                // With isSendGiftEnabled null, num keeps its initial null and column 35 is bound
                // as NULL.
                if (eventTicket.isSendGiftEnabled() != null) {
                    num = eventTicket.isSendGiftEnabled().booleanValue() ? 1 : 0;
                }
                if (num == null) {
                    supportSQLiteStatement.bindNull(35);
                } else {
                    supportSQLiteStatement.bindLong(35, num.intValue());
                }
            }
        };
        this.__preparedStmtOfUpdateBuyFor = new UpdateBuyForStatement(roomDatabase);
        this.__preparedStmtOfDeleteAll = new DeleteAllStatement(roomDatabase);
    }

    @Override
    public void deleteAll() {
        // Room guard that throws if this blocking call runs inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
        // The transaction is opened after acquiring the statement and ended before releasing it,
        // so the statement is only handed back once its work is committed or rolled back.
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Returns the shared statement so the next deleteAll can reuse it instead of compiling
            // the DELETE again.
            this.__preparedStmtOfDeleteAll.release(acquire);
        }
    }

    @Override
    public ArrayList<EventTicket> getAll() {
        // Columns are selected by name in a fixed order so their cursor positions 0 to 34 are
        // constant and the reads below can use literal indexes; the 0 means this query takes no
        // bind arguments.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT `BagEventTickets`.`localBagUuid` AS `localBagUuid`, `BagEventTickets`.`id` AS `id`, `BagEventTickets`.`uuid` AS `uuid`, `BagEventTickets`.`name` AS `name`, `BagEventTickets`.`anytime` AS `anytime`, `BagEventTickets`.`availableUntil` AS `availableUntil`, `BagEventTickets`.`bonus` AS `bonus`, `BagEventTickets`.`bookBefore` AS `bookBefore`, `BagEventTickets`.`coins` AS `coins`, `BagEventTickets`.`currency` AS `currency`, `BagEventTickets`.`expireTime` AS `expireTime`, `BagEventTickets`.`date` AS `date`, `BagEventTickets`.`description` AS `description`, `BagEventTickets`.`duration` AS `duration`, `BagEventTickets`.`eventName` AS `eventName`, `BagEventTickets`.`favorite` AS `favorite`, `BagEventTickets`.`numberOfAvailablePackages` AS `numberOfAvailablePackages`, `BagEventTickets`.`participationId` AS `participationId`, `BagEventTickets`.`price` AS `price`, `BagEventTickets`.`unlimited` AS `unlimited`, `BagEventTickets`.`wasUsedTme` AS `wasUsedTme`, `BagEventTickets`.`dateAdded` AS `dateAdded`, `BagEventTickets`.`buyFor` AS `buyFor`, `BagEventTickets`.`eventLite` AS `eventLite`, `BagEventTickets`.`boughtFor` AS `boughtFor`, `BagEventTickets`.`phone` AS `phone`, `BagEventTickets`.`boughtForId` AS `boughtForId`, `BagEventTickets`.`buyableByUser` AS `buyableByUser`, `BagEventTickets`.`status` AS `status`, `BagEventTickets`.`packageCode` AS `packageCode`, `BagEventTickets`.`availableMonths` AS `availableMonths`, `BagEventTickets`.`availableWeekdays` AS `availableWeekdays`, `BagEventTickets`.`availableWeekend` AS `availableWeekend`, `BagEventTickets`.`isUntoldTicket` AS `isUntoldTicket`, `BagEventTickets`.`isSendGiftEnabled` AS `isSendGiftEnabled` FROM BagEventTickets", 0);
        this.__db.assertNotSuspendingTransaction();
        // false skips copying the cursor into memory and null passes no cancellation signal, so
        // rows are read straight from the database cursor.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Sized to the row count up front; an empty table gives an empty list, never null.
            ArrayList<EventTicket> tickets = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // Cursor indexes are 0-based, one less than the adapter's bind positions:
                // localBagUuid is bound at 1 and read at 0, and uuid is bound at 3 and read at 2.
                long localBagUuid = query.getLong(0);
                long id = query.getLong(1);
                String uuid = query.isNull(2) ? null : query.getString(2);
                String name = query.isNull(3) ? null : query.getString(3);
                // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
                boolean anytime = query.getInt(4) != 0;
                long availableUntil = query.getLong(5);
                int bonus = query.getInt(6);
                int bookBefore = query.getInt(7);
                int coins = query.getInt(8);
                String currency = query.isNull(9) ? null : query.getString(9);
                long expireTime = query.getLong(10);
                long date = query.getLong(11);
                String description = query.isNull(12) ? null : query.getString(12);
                int duration = query.getInt(13);
                String eventName = query.isNull(14) ? null : query.getString(14);
                boolean favorite = query.getInt(15) != 0;
                long numberOfAvailablePackages = query.getLong(16);
                long participationId = query.getLong(17);
                double price = query.getDouble(18);
                boolean unlimited = query.getInt(19) != 0;
                long wasUsedTme = query.getLong(20);
                long dateAdded = query.getLong(21);
                // The converter receives null when the column is NULL and decides what object, if
                // any, that becomes.
                BuyFor buyFor = this.__eventTicketTypeConverter.buyForFromString(query.isNull(22) ? null : query.getString(22));
                EventLite event = this.__eventTicketTypeConverter.eventFromString(query.isNull(23) ? null : query.getString(23));
                String boughtFor = query.isNull(24) ? null : query.getString(24);
                String phone = query.isNull(25) ? null : query.getString(25);
                String boughtForId = query.isNull(26) ? null : query.getString(26);
                // Keeps three states apart: NULL gives null, 0 gives false, and any other integer
                // gives true.
                Integer buyableByUserFlag = query.isNull(27) ? null : Integer.valueOf(query.getInt(27));
                Boolean buyableByUser = buyableByUserFlag == null ? null : Boolean.valueOf(buyableByUserFlag.intValue() != 0);
                String status = query.isNull(28) ? null : query.getString(28);
                String packageCode = query.isNull(29) ? null : query.getString(29);
                List<Integer> availableMonths = this.__eventTicketTypeConverter.availableMonthsFromString(query.isNull(30) ? null : query.getString(30));
                Integer availableWeekdaysFlag = query.isNull(31) ? null : Integer.valueOf(query.getInt(31));
                Boolean availableWeekdays = availableWeekdaysFlag == null ? null : Boolean.valueOf(availableWeekdaysFlag.intValue() != 0);
                Integer availableWeekendFlag = query.isNull(32) ? null : Integer.valueOf(query.getInt(32));
                Boolean availableWeekend = availableWeekendFlag == null ? null : Boolean.valueOf(availableWeekendFlag.intValue() != 0);
                Integer untoldTicketFlag = query.isNull(33) ? null : Integer.valueOf(query.getInt(33));
                Boolean isUntoldTicket = untoldTicketFlag == null ? null : Boolean.valueOf(untoldTicketFlag.intValue() != 0);
                Integer sendGiftFlag = query.isNull(34) ? null : Integer.valueOf(query.getInt(34));
                Boolean isSendGiftEnabled = sendGiftFlag == null ? null : Boolean.valueOf(sendGiftFlag.intValue() != 0);
                // Argument order must match the EventTicket constructor, which here follows the
                // column order.
                tickets.add(new EventTicket(localBagUuid, id, uuid, name, anytime, availableUntil, bonus, bookBefore, coins, currency, expireTime, date, description, duration, eventName, favorite, numberOfAvailablePackages, participationId, price, unlimited, wasUsedTme, dateAdded, buyFor, event, boughtFor, phone, boughtForId, buyableByUser, status, packageCode, availableMonths, availableWeekdays, availableWeekend, isUntoldTicket, isSendGiftEnabled));
            }
            return tickets;
        } finally {
            // Cursor closed and query released in finally so both are freed even if building a
            // ticket throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public void insert(List<EventTicket> list) {
        this.__db.assertNotSuspendingTransaction();
        // The whole list goes into one transaction: if any row fails, nothing from the list is
        // kept, and an empty list commits no rows.
        this.__db.beginTransaction();
        try {
            // Tickets are written in list order, so if two share a key the later one replaces the
            // earlier.
            this.__insertionAdapterOfEventTicket.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateBuyFor(long localBagUuid, String buyFor) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateBuyFor.acquire();
        // Position 1 is the new buyFor value after SET and position 2 is the localBagUuid in the
        // WHERE clause; both are bound before the transaction opens.
        acquire.bindString(1, buyFor);
        acquire.bindLong(2, localBagUuid);
        this.__db.beginTransaction();
        try {
            // Updates every row with that localBagUuid; if none match, the table is unchanged.
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateBuyFor.release(acquire);
        }
    }

    @Override
    public void deleteByBagUuids(ArrayList bagUuids) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM BagEventTickets WHERE localBagUuid IN (");
        // The placeholder count follows the list size, so three ids give IN (?,?,?); because the
        // count varies, this statement is compiled on every call rather than shared.
        StringUtil.appendPlaceholders(newStringBuilder, bagUuids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        // Starts at 1 because bind positions are 1-based, and advances once per element so each
        // placeholder gets exactly one value.
        int index = 1;
        // Elements must be Long; any other type fails with a ClassCastException when it is taken
        // from the iterator.
        Iterator<Long> it = ((ArrayList<Long>) bagUuids).iterator();
        while (it.hasNext()) {
            Long bagUuid = it.next();
            // A null element binds NULL, and an IN comparison with NULL matches no row, so it
            // deletes nothing.
            if (bagUuid == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, bagUuid.longValue());
            }
            index++;
        }
        this.__db.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
