/*
 * Base for PIDs built with 1 as the first PidBase argument, plus a factory mapping type codes to
 * concrete items. A type code is 0x100 plus the PID: create(0x12C) builds Pid44Command, whose
 * constructor passes 0x2C. createAll2 returns a fixed list, and copy rebuilds an item from its
 * code. Subclasses read responses through splitResultBlocks, decode the first usable block in
 * analyzeValues and round with the ValueFormat helpers. A forced flag makes getCommand append 1,
 * and formatValue lets a subclass supply display text.
 */
package com.prirevan.gooddriver.obd.command;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public abstract class PidItem extends PidBase {

    PidItem(int pid) {
        super(1, pid);
    }

    /**
     * Read by getCommand and carried over by copy.
     */
    private boolean forced = false;

    /**
     * Builds a fresh instance through create from the source's code and copies only the forced
     * flag explicitly. A code that create does not know throws IllegalArgumentException.
     */
    public static PidItem copy(PidItem pid) {
        PidItem item = PidItem.create(pid.getCode());
        item.setForced(pid.isForced());
        return item;
    }

    /**
     * Adds leading zeros up to digits characters, so padLeft("5", 3) gives 005. A string already
     * that long or longer comes back unchanged.
     */
    static String padLeft(String s, int digits) {
        while (s.length() < digits) s = "0" + s;

        return s;
    }

    /**
     * Fixed item list in this order. It is a subset of what create can build, e.g. Pid2Command2 and
     * FuelPressure are not included.
     */
    public static List<PidItem> createAll2() {
        // A new list of 43 new items on every call, so changing it does not affect later calls.
        List<PidItem> items = new ArrayList<>();

        items.add(new ReadinessStatus());
        items.add(new FuelSystemStatus());
        items.add(new CalcLoadCommand());
        items.add(new CoolantTempCommand());
        items.add(new ShortTermFuelTrimBank13());
        items.add(new LongTermFuelTrimBank13());
        items.add(new ShortTermFuelTrimBank23());
        items.add(new LongTermFuelTrimBank23());
        items.add(new IntakeManifoldPressure());
        items.add(new EngineRpm());
        items.add(new VehicleSpeed());
        items.add(new IgnitionAdvanceAngle());
        items.add(new IntakeAirTemperature());
        items.add(new MassAirFlow());
        items.add(new ThrottleAbsolutePosition());
        items.add(new O2Bank1Sensor1Voltage());
        items.add(new O2Bank1Sensor2Voltage());
        items.add(new O2Bank1Sensor3Voltage());
        items.add(new O2Bank1Sensor4Voltage());
        items.add(new O2Bank2Sensor1Voltage());
        items.add(new O2Bank2Sensor2Voltage());
        items.add(new OxygenVoltageBank2Sensor3Command());
        items.add(new OxygenVoltageBank2Sensor4Command());
        items.add(new BarometricPressureCommand2());
        items.add(new FuelRemainingCommand());
        items.add(new ValueCommand52());
        items.add(new OxygenSensorCurrentB1S2());
        items.add(new OxygenSensorCurrentB1S3());
        items.add(new OxygenSensorCurrentB1S4());
        items.add(new OxygenSensorCurrentB2S1());
        items.add(new OxygenSensorCurrentB2S2());
        items.add(new OxygenSensorCurrentB2S3());
        items.add(new OxygenSensorCurrentB2S4());
        items.add(new ParamPidItem60());
        items.add(new ParamPidItem61());
        items.add(new ParamPidItem62());
        items.add(new ParamPidItem63());
        items.add(new ControlModuleVoltage());
        items.add(new AbsoluteLoadValue());
        items.add(new OffsetTemperature());
        items.add(new PercentSensor73());
        items.add(new CoolantTemperatureCommand());
        items.add(new FuelModeFollowUp());

        return items;
    }

    public static PidItem create(int type) {
        // Every code from 0x100 to 0x187 has a case, and each call returns a new instance. Labels
        // mix hex and decimal, so 280 is 0x118 and 391 is 0x187.
        switch (type) {
            case 0x100:
                return new ResetCommand();
            case 0x101:
                return new ReadinessStatus();
            case 0x102:
                return new Pid2Command2();
            case 0x103:
                return new FuelSystemStatus();
            case 0x104:
                return new CalcLoadCommand();
            case 0x105:
                return new CoolantTempCommand();
            case 0x106:
                return new ShortTermFuelTrimBank13();
            case 0x107:
                return new LongTermFuelTrimBank13();
            case 0x108:
                return new ShortTermFuelTrimBank23();
            case 0x109:
                return new LongTermFuelTrimBank23();
            case 0x10A:
                return new FuelPressure();
            case 0x10B:
                return new IntakeManifoldPressure();
            case 0x10C:
                return new EngineRpm();
            case 0x10D:
                return new VehicleSpeed();
            case 0x10E:
                return new IgnitionAdvanceAngle();
            case 0x10F:
                return new IntakeAirTemperature();
            case 0x110:
                return new MassAirFlow();
            case 0x111:
                return new ThrottleAbsolutePosition();
            case 0x112:
                return new Pid18Item();
            case 0x113:
                return new BitFlags19();
            case 0x114:
                return new O2Bank1Sensor1Voltage();
            case 0x115:
                return new O2Bank1Sensor2Voltage();
            case 0x116:
                return new O2Bank1Sensor3Voltage();
            case 0x117:
                return new O2Bank1Sensor4Voltage();
            case 280:
                return new O2Bank2Sensor1Voltage();
            case 281:
                return new O2Bank2Sensor2Voltage();
            case 282:
                return new OxygenVoltageBank2Sensor3Command();
            case 283:
                return new OxygenVoltageBank2Sensor4Command();
            case 0x11C:
                return new ObdStandardCommand();
            case 0x11D:
                return new SupportBits29Command();
            case 0x11E:
                return new SupportBits30Command();
            case 0x11F:
                return new EngineRunTimeCommand();
            case 288:
                return new Monitor32Command();
            case 289:
                return new BarometricPressureCommand2();
            case 290:
                return new Pid34Command();
            case 291:
                return new Pid35Command();
            case 292:
                return new Pid36Command();
            case 293:
                return new Pid37Command();
            case 294:
                return new Pid38Command();
            case 295:
                return new Pid39Command();
            case 296:
                return new Pid40Command();
            case 297:
                return new Pid41Command();
            // 298 is 0x12A, matching the 0x2A that Pid42Command passes.
            case 298:
                return new Pid42Command();
            case 299:
                return new Pid43Command();
            case 300:
                return new Pid44Command();
            case 301:
                return new Pid45Command();
            case 302:
                return new Pid46Command();
            case 303:
                return new FuelRemainingCommand();
            case 304:
                return new ValueCommand48();
            case 305:
                return new ValueCommand49();
            case 306:
                return new ValueCommand50();
            case 307:
                return new BarometricPressureCommand();
            case 308:
                return new ValueCommand52();
            case 309:
                return new OxygenSensorCurrentB1S2();
            case 310:
                return new OxygenSensorCurrentB1S3();
            case 311:
                return new OxygenSensorCurrentB1S4();
            case 312:
                return new OxygenSensorCurrentB2S1();
            case 313:
                return new OxygenSensorCurrentB2S2();
            case 0x13A:
                return new OxygenSensorCurrentB2S3();
            case 315:
                return new OxygenSensorCurrentB2S4();
            case 0x13C:
                return new ParamPidItem60();
            case 317:
                return new ParamPidItem61();
            case 0x13E:
                return new ParamPidItem62();
            case 0x13F:
                return new ParamPidItem63();
            case 0x140:
                return new PidItem64();
            case 321:
                return new SupportedPidBits();
            case 0x142:
                return new ControlModuleVoltage();
            case 0x143:
                return new AbsoluteLoadValue();
            case 0x144:
                return new EquivalenceRatio();
            case 0x145:
                return new ThrottlePosition();
            case 0x146:
                return new OffsetTemperature();
            case 0x147:
                return new PercentSensor71();
            case 328:
                return new PercentSensor72();
            case 329:
                return new PercentSensor73();
            case 0x14A:
                return new PercentSensor74();
            case 0x14B:
                return new PercentSensor75();
            case 0x14C:
                return new PercentSensor76();
            case 0x14D:
                return new TwoByteSensor77();
            case 334:
                return new TwoByteSensor78();
            case 0x14F:
                return new SupportedMonitorCommand();
            case 0x150:
                return new FuelRateCommand();
            case 337:
                return new FuelTypeCommand();
            case 0x152:
                return new EthanolFuelPercentCommand();
            case 0x153:
                return new FuelPressureCommand();
            case 340:
                return new ReferenceValueCommand();
            case 0x155:
                return new ShortTermFuelTrimCommand();
            case 342:
                return new LongTermFuelTrimCommand();
            case 343:
                return new Pid87Command();
            case 344:
                return new Pid88Command();
            case 345:
                return new Pid89Command();
            case 346:
                return new Pid90Command();
            case 347:
                return new Pid91Command();
            case 348:
                return new Pid92Command();
            case 349:
                return new Pid93Command();
            case 350:
                return new Pid94Command();
            case 351:
                return new Pid95Command();
            case 352:
                return new Pid96Command();
            case 353:
                return new Pid97Command();
            case 354:
                return new Pid98Command();
            case 0x163:
                return new HexFirstWordCommand();
            case 0x164:
                return new AxisOffsetCommand();
            case 357:
                return new ValueCommand101();
            case 0x166:
                return new ValueCommand102();
            case 0x167:
                return new ValueCommand103();
            case 360:
                return new CoolantTemperatureCommand();
            case 0x169:
                return new ValueCommand105();
            case 0x16A:
                return new Pid106Command();
            case 0x16B:
                return new Pid107Command();
            case 0x16C:
                return new Pid108Command();
            case 0x16D:
                return new Pid109Command();
            case 366:
                return new Pid110Command();
            case 0x16F:
                return new FuelModeFollowUp();
            case 368:
                return new Pid112Command();
            case 369:
                return new PidItem113();
            case 370:
                return new PidItem114();
            case 371:
                return new PidItem115();
            case 372:
                return new PidItem116();
            case 373:
                return new PidItem117();
            case 0x176:
                return new PidItem118();
            case 0x177:
                return new PidValue119();
            case 376:
                return new PidItem120();
            case 0x179:
                return new PidItem121();
            case 378:
                return new PidItem122();
            case 0x17B:
                return new Pid123Item();
            case 380:
                return new Pid124Item();
            case 0x17D:
                return new Pid125Item();
            case 0x17E:
                return new Pid126Item();
            case 0x17F:
                return new Pid127Item();
            case 384:
                return new Pid128Item();
            case 385:
                return new Pid129Item();
            case 386:
                return new Pid130Item();
            case 387:
                return new Pid131Item();
            case 388:
                return new Monitor132Command();
            case 389:
                return new Monitor133Command();
            case 390:
                return new Monitor134Command();
            case 391:
                return new Monitor135Command();
            // Any other code throws, including a bare PID without the 0x100 offset.
            default:
                throw new IllegalArgumentException("Illegal type " + type);
        }
    }

    /**
     * Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
     */
    public static int roundToInt(float f) {
        return Math.round(f);
    }

    /**
     * These three round through a format-then-parse round trip in ValueFormat.
     */
    public static float roundOneDecimal(float f) {
        return ValueFormat.roundOneDecimalValue(f);
    }

    public static float roundTwoDecimals(float f) {
        return ValueFormat.roundTwoDecimalValue(f);
    }

    public static float roundThreeDecimals(float f) {
        return ValueFormat.roundThreeDecimalValue(f);
    }

    public final void setForced(boolean f) {
        forced = f;
    }

    public boolean isForced() {
        return forced;
    }


    @Override
    public final String getCommand() {
        // When forced, the character 1 is appended to the set command. getSetCommandName always
        // gives the set command without it.
        return isForced() ? (getSetCommand() + "1") : getSetCommand();
    }

    public final String getSetCommandName() {
        return getSetCommand();
    }

    public String getExtra() {
        return null;
    }

    /**
     * The default display name is the formatted PID. getUnit and getExtra default to null for
     * subclasses to override.
     */
    public String getDisplayName() {
        return PidCommand.formatPid(getPid());
    }

    public String getUnit() {
        return null;
    }

    @Override
    final protected boolean isMatchedResult(String pid) {
        return false;
    }

    @Override
    public boolean isSupport() {
        return super.isSupport();
    }

    @Override
    final protected String formatDisplayValue(float value) {
        // A non-null subclass formatValue result is shown behind getPrefix(). For null, the
        // parent's formatting is used.
        String formatValue = formatValue(value);

        return formatValue != null ? (getPrefix() + formatValue) : super.formatDisplayValue(value);
    }

    protected String formatValue(float value) {
        return null;
    }

    /**
     * Splits the formatted result into the data blocks after each occurrence of getPrefix(),
     * dropping text before the first one. With prefix P, the text xxP1AF8P1B00 gives 1AF8 and
     * 1B00. Returns null when there is no formatted result or the prefix never occurs.
     */
    final String[] splitResultBlocks() throws Exception {
        String resultString = getFormatResultString();

        if (resultString != null) {
            String prefix = getPrefix();

            int index = resultString.indexOf(prefix);

            if (index >= 0) {
                resultString = resultString.substring(index).substring(prefix.length());

                // split treats the prefix as a regular expression and drops trailing empty
                // strings, so a result ending in the prefix yields no empty last block.
                String[] blocks = resultString.split(prefix);

                for (int i = 0; i < blocks.length; i++) {
                    String block = blocks[i];

                    // A six-character block starting 7F01 is blanked rather than removed, which
                    // keeps block positions aligned. The analyzeValues loops then skip it by its
                    // length.
                    if ((block.length() == 6) && block.substring(0, 4).equals("7F01")) {
                        blocks[i] = "";
                    }
                }

                return blocks;
            }
        }

        return null;
    }

    /**
     * Rounding and trimming helpers built on three shared DecimalFormat patterns. They use the
     * default locale's symbols and HALF_EVEN rounding.
     */
    static class ValueFormat {
        private static final DecimalFormat oneDecimal = new DecimalFormat("#.#");
        private static final DecimalFormat twoDecimal = new DecimalFormat("#.##");
        private static final DecimalFormat threeDecimal = new DecimalFormat("#.###");

        /**
         * Tries three decimals first and steps down only while the text ends in 0: 3.14159 gives
         * 3.142, and 2.5 gives 2.5. Patterns of # never show trailing fraction zeros, so a final 0
         * only comes from a whole number such as 10, which falls through to formatInteger.
         */
        static String formatValue(float value) {
            String formatThreeDecimals = threeDecimal.format(value);

            return (formatThreeDecimals.charAt(formatThreeDecimals.length() - 1) != '0') ? formatThreeDecimals : formatTwoDecimals(value);
        }

        private static String formatInteger(float value) {
            // %1.0f prints no decimals and rounds to the nearest whole number.
            return String.format("%1.0f", value);
        }

        private static String formatOneDecimal(float value) {
            String formatOneDecimal = oneDecimal.format(value);

            return (formatOneDecimal.charAt(formatOneDecimal.length() - 1) != '0') ? formatOneDecimal : formatInteger(value);
        }

        private static String formatTwoDecimals(float value) {
            String formatTwoDecimals = twoDecimal.format(value);

            return (formatTwoDecimals.charAt(formatTwoDecimals.length() - 1) != '0') ? formatTwoDecimals : formatOneDecimal(value);
        }

        static float roundOneDecimalValue(float value) {
            // Formats and parses back with the same pattern, so the float carries the rounded
            // value: 50.196 becomes 50.2.
            return oneDecimal.parse(oneDecimal.format(value), new ParsePosition(0)).floatValue();
        }

        static float roundTwoDecimalValue(float value) {
            return twoDecimal.parse(twoDecimal.format(value), new ParsePosition(0)).floatValue();
        }

        static float roundThreeDecimalValue(float value) {
            return threeDecimal.parse(threeDecimal.format(value), new ParsePosition(0)).floatValue();
        }
    }
}
