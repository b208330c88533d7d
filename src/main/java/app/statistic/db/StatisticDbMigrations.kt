/*
 * Room schema migrations for the statistics database, collected into an array by getMigrations.
 */
package app.statistic.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object StatisticDbMigrations {
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing rows get NULL in the new column, so version 1 data survives the upgrade.
            database.execSQL("ALTER TABLE `events` ADD COLUMN `params` TEXT")
        }
    }

    fun getMigrations(): Array<Migration> {
        return arrayOf(MIGRATION_1_2)
    }
}
