/*
 * Keeps game settings and progress in static fields, loaded from small text files through FileIO
 * and written back to them, one value per line. The load method runs first: it sets defaults, then
 * reads the par score asset and the settings, highscores, achievement, best time and random
 * challenge files in turn. Each read stops at its first failure and keeps whatever it read before
 * that. Each save method rewrites its whole file. Both saveAwardedPoints and addEnergy write
 * settings in the same six-line order that load reads.
 */
package com.main.kelereng;

import com.game.engine.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Config
{
  public static int energy;
  public static int level;
  public static boolean effectsEnabled = true;
  public static boolean musicEnabled = true;
  public static boolean tutorialEnabled = true;
  public static boolean hintsEnabled = true;
  public static int attempts = 0;
  public static boolean firstRun = false;
  public static Boolean swipeHighscore = false;
  public static int lastResult = 0;
  public static int memoryClass = 0;
  public static String achievementText;
  public static int highscoreAdded;
  public static int randomChallengeCount = 0;
  public static int tries = 0;
  public static float bestTime;
  public static int bestTimeImproved;
  public static int connectionStatus;
  public static int sessionCounter;
  /**
   * Counts results toward the next achievement tier and is set back to 0 whenever a tier is
   * reached.
   */
  private static int achievementProgress;
  /**
   * Ranges from 0 to 7; at tier 7 updateAchievements returns at once.
   */
  private static int achievementTier;
  public static int bonus;
  /**
   * Only resetPhase sets this here; updateAchievements counts tier 6 progress only when it is 3.
   */
  static int phase = 0;
  public static int levelGoal;
  public static boolean aimAssist;
  public static int playerTotal, cpuTotal;

  /**
   * Indexed by level number minus one; saveHighscore, saveShowInvite and claimHighscoreSlot treat
   * -1 as an empty slot.
   */
  public static final int[] highscores = new int[1000];
  public static final int[] parScores = new int[1000];

  /**
   * Writes the settings file with points as the energy line and, for larger totals, fills the
   * first levels' highscores from parScores.
   */
  public static void saveAwardedPoints(FileIO fileIO, int points)
  {
    energy = points;
    BufferedWriter writer = null;
    try
    {
      writer = new BufferedWriter(new OutputStreamWriter(fileIO.writeFile("settings")));
      writer.write(Boolean.toString(effectsEnabled));
      writer.write("\n");
      writer.write(Boolean.toString(musicEnabled));
      writer.write("\n");
      writer.write(Boolean.toString(tutorialEnabled));
      writer.write("\n");
      writer.write(Integer.toString(level));
      writer.write("\n");
      writer.write(Integer.toString(points));
      writer.write("\n");
      writer.write(Boolean.toString(hintsEnabled));
      // One level is filled in from the par scores for every 24 points above 30, up to 250 levels.
      int filledLevels = (points - 30) / 24;
      // Java division truncates toward zero, so 10 points give -20 / 24 = 0, and only a quotient
      // such as -130 / 24 = -5 needs this clamp; 102 points give 72 / 24 = 3 levels.
      if (filledLevels < 0)
        filledLevels = 0;
      if (filledLevels > 250)
        filledLevels = 250;
      for (int j = 0; ; j++)
      {
        if (j >= filledLevels)
        {
          // saveHighscore persists the whole array filled above, lowering level 1 to 10 if it is
          // above 10; the file is written only when at least one level was filled.
          if (filledLevels > 0)
            saveHighscore(fileIO, 1, 10);
          try
          {
            writer.close();
            return;
          }
          catch (IOException e)
          {
            return;
          }
        }
        // Each entry takes the par score of the next index; indices 0, 3, 6 and so on get one
        // less. With 250 levels the highest read is parScores[250], which is within the array.
        if (j % 3 == 0)
          highscores[j] = (-1 + parScores[(j + 1)]);
        else
          highscores[j] = parScores[(j + 1)];
      }
    }
    catch (IOException e)
    {
    }
    finally
    {
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }

  /**
   * The load method only checks whether this file exists to set firstRun, so after this call later
   * loads leave firstRun false.
   */
  public static void markFirstRunDone(FileIO fileIO, int score)
  {
    BufferedWriter writer = null;
    firstRun = false;
    try
    {
      writer = new BufferedWriter(new OutputStreamWriter(fileIO.writeFile("ftfbs")));
      writer.write(Integer.toString(score));
    }
    catch (IOException e)
    {
    }
    finally
    {
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }

  public static void resetPhase()
  {
    phase = 0;
    // Also returns the marble screen's selected level to 1.
    MarbleGameScreen.selectedLevel = 1;
  }

  public static void load(FileIO fileIO)
  {
    highscoreAdded = 0;
    bonus = 0;
    bestTime = 700;
    bestTimeImproved = 0;
    connectionStatus = 0;
    sessionCounter = 0;
    // firstRun is only ever set to true here, never cleared.
    if (!fileIO.fileExists("ftfbs"))
      firstRun = true;
    level = 0;
    achievementProgress = 0;
    achievementTier = 0;
    achievementText = "";
    energy = 30;
    BufferedReader reader = null;
    // Defaults, kept wherever a file below is missing or malformed.
    for (int i = 0; i < 1000; i++)
    {
      highscores[i] = 50;
      parScores[i] = 8;
    }
    try
    {
      reader = new BufferedReader(new InputStreamReader(fileIO.readAsset("nonbluefile")));
      // At end of file readLine gives null and Integer.parseInt throws NumberFormatException, so
      // lines read before that are kept and the rest stay 8.
      for (int j = 0; j < 1000; j++)
        parScores[j] = Integer.parseInt(reader.readLine());
    }
    catch (IOException e)
    {
    }
    catch (NumberFormatException e)
    {
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
        }
      }
    }
    // settings: effects, music, tutorial, level, energy and hints, one per line
    try
    {
      reader = new BufferedReader(new InputStreamReader(fileIO.readFile("settings")));
      // Boolean.parseBoolean gives false for null, so a short file turns the missing flags off
      // instead of throwing.
      effectsEnabled = Boolean.parseBoolean(reader.readLine());
      musicEnabled = Boolean.parseBoolean(reader.readLine());
      tutorialEnabled = Boolean.parseBoolean(reader.readLine());
      // A missing or non-numeric level or energy line stops the read here; energy then keeps its
      // default of 30.
      level = Integer.parseInt(reader.readLine());
      energy = Integer.parseInt(reader.readLine());
      try
      {
        // A five-line file gives null here, which becomes false.
        hintsEnabled = Boolean.parseBoolean(reader.readLine());
      }
      catch (Exception e)
      {
      }
      reader.close();
    }
    catch (IOException e)
    {
    }
    catch (NumberFormatException e)
    {
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
        }
      }
    }
    // highscores: one entry per line for all 1000 levels
    try
    {
      reader = new BufferedReader(new InputStreamReader(fileIO.readFile("highscores")));
      for (int k = 0; k < 1000; k++)
      {
        highscores[k] = Integer.parseInt(reader.readLine());
        // A stored -1 is read back as 50.
        if (highscores[k] == -1)
          highscores[k] = 50;
      }
    }
    catch (IOException e)
    {
    }
    catch (NumberFormatException e)
    {
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
        }
      }
    }
    try
    {
      reader = new BufferedReader(new InputStreamReader(fileIO.readFile("onlinescores")));
      // If the progress line fails, the tier read just before it is kept.
      achievementTier = Integer.parseInt(reader.readLine());
      achievementProgress = Integer.parseInt(reader.readLine());
    }
    catch (IOException e)
    {
    }
    catch (NumberFormatException e)
    {
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
        }
      }
    }
    try
    {
      reader = new BufferedReader(new InputStreamReader(fileIO.readFile("besttimefile")));
      // The default of 700 stays when this file is missing or unreadable.
      bestTime = Float.parseFloat(reader.readLine());
    }
    catch (IOException e)
    {
    }
    catch (NumberFormatException e)
    {
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
        }
      }
    }
    try
    {
      reader = new BufferedReader(new InputStreamReader(fileIO.readFile("randomchallenges")));
      randomChallengeCount = Integer.parseInt(reader.readLine());
    }
    catch (IOException e)
    {
    }
    catch (NumberFormatException e)
    {
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
        }
      }
    }
    // A level read as 5 becomes 6 in memory; 22 and above are left as read.
    if (level <= 21)
      level = (1 + level);
  }

  /**
   * Adds the amount with a floor of 15, so energy 20 plus -10 gives 15, and then rewrites settings
   * with the new value.
   */
  public static void addEnergy(FileIO fileIO, int amount)
  {
    energy += amount;
    if (energy < 15)
      energy = 15;
    BufferedWriter writer = null;
    try
    {
      writer = new BufferedWriter(new OutputStreamWriter(fileIO.writeFile("settings")));
      writer.write(Boolean.toString(effectsEnabled));
      writer.write("\n");
      writer.write(Boolean.toString(musicEnabled));
      writer.write("\n");
      writer.write(Boolean.toString(tutorialEnabled));
      writer.write("\n");
      writer.write(Integer.toString(level));
      writer.write("\n");
      writer.write(Integer.toString(energy));
      writer.write("\n");
      writer.write(Boolean.toString(hintsEnabled));
    }
    catch (IOException e)
    {
    }
    finally
    {
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }

  /**
   * levelNumber is 1-based, so it must be 1 to 1000. A score replaces the stored
   * one only if it is lower or the slot is -1: a stored 12 with 10 gives 10, and with 15 keeps 12.
   * The whole file is rewritten either way.
   */
  public static void saveHighscore(FileIO fileIO, int levelNumber, int score)
  {
    BufferedWriter writer = null;
    // Both the check and the write use index levelNumber - 1, so levelNumber 0 would reach index
    // -1.
    if ((highscores[(levelNumber - 1)] > score) || (highscores[(levelNumber - 1)] == -1))
      highscores[(levelNumber - 1)] = score;
    try
    {
      writer = new BufferedWriter(new OutputStreamWriter(fileIO.writeFile("highscores")));
      for (int j = 0; j < 1000; j++)
      {
        writer.write(Integer.toString(highscores[j]));
        writer.write("\n");
      }
    }
    catch (IOException e)
    {
    }
    finally
    {
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }

  public static void updateAchievements(FileIO fileIO, int result)
  {
    // No progress counts without a network; tier 7 is final.
    if ((!FacebookHelper.isNetworkAvailable()) || (achievementTier == 7))
      return;
    // Tiers 0 to 3 add every result, tiers 4 and 5 add but reset to 0 on a zero result, and tier 6
    // does the same only when phase is 3.
    if (achievementTier <= 3)
    {
      achievementProgress = (result + achievementProgress);
    }
    else if (achievementTier <= 5)
    {
      achievementProgress = (result + achievementProgress);
      if (result == 0)
        achievementProgress = 0;
    }
    else if (achievementTier == 6)
    {
      if (phase != 3)
        return;
      achievementProgress = (result + achievementProgress);
      if (result == 0)
        achievementProgress = 0;
    }
    // The thresholds form an else-if chain, so a call advances at most one tier; for example, tier
    // 1 with progress 3 and result 2 reaches 5, moves to tier 2 and resets progress to 0.
    achievementText = "";
    if ((achievementProgress >= 2) && (achievementTier == 0))
    {
      achievementTier = 1;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_newbie);
      achievementProgress = 0;
    }
    else if ((achievementProgress >= 5) && (achievementTier == 1))
    {
      achievementTier = 2;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_newbie_plus);
      achievementProgress = 0;
    }
    else if ((achievementProgress >= 10) && (achievementTier == 2))
    {
      achievementTier = 3;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_expert);
      achievementProgress = 0;
    }
    else if ((achievementProgress >= 20) && (achievementTier == 3))
    {
      achievementTier = 4;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_expert_plus);
      achievementProgress = 0;
    }
    else if ((achievementProgress >= 10) && (achievementTier == 4))
    {
      achievementTier = 5;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_champ);
      achievementProgress = 0;
    }
    else if ((achievementProgress >= 20) && (achievementTier == 5))
    {
      achievementTier = 6;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_champ_plus);
      achievementProgress = 0;
    }
    else if ((achievementProgress >= 25) && (achievementTier == 6))
    {
      achievementTier = 7;
      achievementText = MainActivity.currentActivity.getResources().getString(R.string.achievement_ultimate_champion);
      achievementProgress = 0;
    }
    // This compares references with the literal assigned above, so it is true once a tier branch
    // has stored a resource string there; the unlock task then runs on the UI thread.
    if (achievementText != "")
    {
      GameResources.gameContext.runOnUiThread(MainActivity.instance.unlockTask);
    }
    BufferedWriter writer = null;
    try
    {
      // Tier and progress are saved on every call that gets past the first check, even when
      // neither changed.
      writer = new BufferedWriter(new OutputStreamWriter(fileIO.writeFile("onlinescores")));
      writer.write(Integer.toString(achievementTier));
      writer.write("\n");
      writer.write(Integer.toString(achievementProgress));
    }
    catch (IOException e)
    {
    }
    finally
    {
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }

  /**
   * timeTrial == 1 loads the T0 asset whatever levelNumber is. Always returns a list: empty when the
   * asset is missing, and the items parsed so far when a number fails to parse.
   */
  public static List<Segment> loadLevel(FileIO fileIO, int levelNumber, int timeTrial)
  {
    BufferedReader reader = null;
    List<Segment> segments = new ArrayList<Segment>();
    try
    {
      if (timeTrial == 1)
        reader = new BufferedReader(new InputStreamReader(fileIO.readAsset("levels/T0.txt")));
      else
        reader = new BufferedReader(new InputStreamReader(fileIO.readAsset("levels/L(" + levelNumber + ").txt")));
      // Each line: x, y and type, separated by whitespace.
      while (true)
      {
        String line = reader.readLine();
        if (line == null)
          break;
        // Fields are split on runs of whitespace, so "1.5 2 3" gives a segment at 1.5, 2 with kind
        // 3; a leading space makes the first field empty, parseFloat throws, and reading stops.
        String[] fields = line.split("\\s+");
        Segment segment = new Segment(Float.parseFloat(fields[0]), Float.parseFloat(fields[1]));
        segment.kind = Integer.parseInt(fields[2]);
        segments.add(segment);
      }
    }
    catch (IOException e)
    {
    }
    catch (NumberFormatException e)
    {
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
        }
      }
    }
    return segments;
  }

  /**
   * Reads only the energy line from settings and changes no static field; it returns 30 when the
   * file is missing or malformed or the stored value is -1.
   */
  public static int readEnergy(FileIO fileIO)
  {
    BufferedReader reader = null;
    int result = 30;
    try
    {
      reader = new BufferedReader(new InputStreamReader(fileIO.readFile("settings")));
      // Only the fifth line (energy) is used.
      Boolean.parseBoolean(reader.readLine());
      Boolean.parseBoolean(reader.readLine());
      Boolean.parseBoolean(reader.readLine());
      Boolean.parseBoolean(reader.readLine());
      int storedEnergy = Integer.parseInt(reader.readLine());
      if (storedEnergy != -1)
        result = storedEnergy;
    }
    catch (IOException e)
    {
    }
    catch (NumberFormatException e)
    {
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
        }
      }
    }
    return result;
  }

  public static void saveShowInvite(FileIO fileIO)
  {
    int count = 0;
    // Counts filled entries up to the first -1 among the first 250, so 50, 12, -1 gives 2.
    while ((count < 250) && (highscores[count] != -1))
      count++;
    BufferedWriter writer = null;
    try
    {
      writer = new BufferedWriter(new OutputStreamWriter(fileIO.writeFile("showinvite")));
      writer.write(Integer.toString(count));
    }
    catch (IOException e)
    {
    }
    finally
    {
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }

  /**
   * Only a lower time is kept and written.
   */
  public static void saveBestTime(FileIO fileIO, float time)
  {
    if (time < bestTime)
    {
      bestTime = time;
      bestTimeImproved = 1;
      BufferedWriter writer = null;
      try
      {
        writer = new BufferedWriter(new OutputStreamWriter(fileIO.writeFile("besttimefile")));
        // Three decimals with a US locale always write a '.' separator, which Float.parseFloat in
        // load reads back; 12.34567 is stored as 12.346.
        writer.write(String.format(Locale.US, "%.3f", new Object[] { Float.valueOf(bestTime) }));
      }
      catch (IOException e)
      {
      }
      finally
      {
        if (writer != null)
        {
          try
          {
            writer.close();
          }
          catch (IOException e)
          {
          }
        }
      }
    }
  }

  // Returns 0 if a free slot among the first 250 was claimed, otherwise -1.
  public static int claimHighscoreSlot()
  {
    int result = -1;
    int i;
    // The search covers all 1000 entries, but only a first empty slot below index 250 is claimed.
    // The slot is filled with 50 under level number i + 1, which saveHighscore accepts because the
    // slot holds -1.
    for (i = 0; (i < 1000) && (highscores[i] != -1); i++)
    {
    }
    if (i < 250)
    {
      saveHighscore(GameResources.gameContext.getFileIO(), (i + 1), 50);
      highscoreAdded = 1;
      result = 0;
    }
    return result;
  }

  public static void incrementRandomChallenges(FileIO fileIO)
  {
    BufferedWriter writer = null;
    try
    {
      writer = new BufferedWriter(new OutputStreamWriter(fileIO.writeFile("randomchallenges")));
      writer.write(Integer.toString(1 + randomChallengeCount));
      // The in-memory count rises only after the write succeeds, so a failing writeFile leaves it
      // unchanged.
      randomChallengeCount = (1 + randomChallengeCount);
    }
    catch (IOException e)
    {
    }
    finally
    {
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }
}
